package jp.co.sydatra.base.ebook.view.library.gesture;

final class ItemAdapter implements PageSource
{
	final LibraryPresenter owner;

	ItemAdapter(LibraryPresenter owner) {
		this.owner = owner;
	}

	// The source item at leadingSlotIndex is left out; extraCell is inserted at extraCellIndex.
	@Override
	public final int getCount() {
		int count = owner.pageSource.getCount();

		if (owner.leadingSlotIndex >= 0) count--;
		if (owner.extraCellIndex >= 0) count++;

		return count;
	}

	@Override
	public final Object getItem(int position, Object old) {
		CellView reuse = (CellView) old;
		CellView cell;

		if (position == owner.extraCellIndex) {
			cell = owner.extraCell;
		}
		else {
			int index = position;

			// Skip the left-out source item, then step back over the inserted extra cell. For
			// example, with leading 2 and extra 5, position 3 reads source 4 and position 6 reads
			// source 6.
			if (owner.leadingSlotIndex >= 0 && position >= owner.leadingSlotIndex)
				index++;
			if (owner.extraCellIndex >= 0 && position >= owner.extraCellIndex)
				index--;

			cell = (CellView) owner.pageSource.getItem(index, reuse);
		}

		return cell;
	}
}
