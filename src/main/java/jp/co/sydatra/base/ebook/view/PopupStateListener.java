/*
 * Bridges the helper's callback interface to PopupController. a() unlocks orientation and forwards
 * onConfirm, and b() unlocks and forwards onCancel. Both skip the forward when the owner's
 * listener is null.
 */
package jp.co.sydatra.base.ebook.view;

/**
 * This class is as listener to detect popup state.
 */
final class PopupStateListener implements com.b.a.q {
	final PopupController owner;

	PopupStateListener(PopupController owner) {

		this.owner = owner;
	}

	@Override
	public final void a() {
		OrientationListener.lockOrientation(owner.activity, false);
		if (owner.listener != null) {
			owner.listener.onConfirm();
		}
	}

	@Override
	public final void b() {
		OrientationListener.lockOrientation(owner.activity, false);
		if (owner.listener != null) {
			owner.listener.onCancel();
		}
	}
}
