/*
 * Shows AnnotationDialogFragment in a bare FragmentActivity, with arguments holding the selected
 * text. After two clicks it checks two things: the fragment's own arguments record the colour and
 * the underline choice, and in each button row only the clicked button stays selected.
 */
package jp.co.sydatra.base.ebook.view.page;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.os.Bundle;
import android.os.Looper;
import android.support.v4.app.FragmentActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import jp.co.sydatra.base.ebook.ColorRes;
import jp.co.sydatra.base.ebook.ViewIds;

/**
 * The highlight editor opened on a text selection: the colour and marker/underline buttons store
 * their choice in the dialog's arguments and leave exactly one button of each row selected.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class AnnotationDialogTest {

	@Test
	public void colourAndUnderlineChoicesAreStoredAndShown() {
		FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
		Bundle args = new Bundle();
		args.putString("text", "selected words");
		AnnotationDialogFragment editor = new AnnotationDialogFragment();
		editor.showWithType(host.getSupportFragmentManager(), 2, args, null);
		// Runs the queued fragment transaction so the dialog exists; before this, getDialog has
		// nothing to return.
		shadowOf(Looper.getMainLooper()).idle();
		Dialog dialog = editor.getDialog();

		// A new annotation starts as a blue marker.
		assertTrue(dialog.findViewById(ViewIds.button_annotation_color_blue).isSelected());
		assertTrue(dialog.findViewById(ViewIds.button_annotation_marker).isSelected());

		// Yellow replaces the default blue, and underline replaces the default marker.
		dialog.findViewById(ViewIds.button_annotation_color_yellow).performClick();
		dialog.findViewById(ViewIds.button_annotation_underline).performClick();

		// The colour is stored as the colour value resolved from resources, not as the resource
		// id, so both sides go through getColor.
		assertEquals(host.getResources().getColor(ColorRes.annotation_yellow), editor.getArguments().getInt("color"));
		assertTrue(editor.getArguments().getBoolean("underline"));
		assertTrue(dialog.findViewById(ViewIds.button_annotation_color_yellow).isSelected());
		// Choosing a new colour clears the old one, leaving one selected button in the colour row.
		assertFalse(dialog.findViewById(ViewIds.button_annotation_color_blue).isSelected());
		assertTrue(dialog.findViewById(ViewIds.button_annotation_underline).isSelected());
		// The same rule holds for the marker and underline pair.
		assertFalse(dialog.findViewById(ViewIds.button_annotation_marker).isSelected());
	}
}
