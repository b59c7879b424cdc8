package jp.co.sydatra.base.ebook.view.library.gesture;

final class ItemAdapter implements PageSource
{
	final LibraryPresenter owner;

	ItemAdapter(LibraryPresenter owner) {
		this.owner = owner;
	}

	// The source item at dragIndex is left out; the placeholder is inserted at hoverIndex.
	@Override
	public final int getCount() {
		int count = owner.pageSource.getCount();

		if (owner.dragIndex >= 0) count--;
		if (owner.hoverIndex >= 0) count++;

		return count;
	}

	@Override
	public final Object getItem(int position, Object old) {
		CellView reuse = (CellView) old;
		CellView cell;

		if (position == owner.hoverIndex) {
			cell = owner.placeholder;
		}
		else {
			int index = position;

			// Skip the left-out source item, then step back over the inserted placeholder. For
			// example, with dragIndex 2 and hoverIndex 5, position 3 reads source 4 and position 6 reads
			// source 6.
			if (owner.dragIndex >= 0 && position >= owner.dragIndex)
				index++;
			if (owner.hoverIndex >= 0 && position >= owner.hoverIndex)
				index--;

			cell = (CellView) owner.pageSource.getItem(index, reuse);
		}

		return cell;
	}
}
