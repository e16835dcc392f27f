/*
 * Presents the rows of a database Cursor in a RecyclerView. The item count comes from the cursor,
 * item ids are read from the named id column, and subclasses fill each holder through
 * bindViewHolder once the cursor sits on that row. A single observer follows whichever cursor is
 * current and is moved across on swapCursor. It sets dataValid on change or invalidation and
 * refreshes the list. changeCursor closes the cursor it replaces, while swapCursor hands that
 * cursor back to the caller.
 */
package app.floating.widgets;

import android.content.Context;
import android.database.Cursor;
import android.database.DataSetObserver;

import androidx.recyclerview.widget.RecyclerView;

public abstract class CursorRecyclerAdapter extends RecyclerView.Adapter {

	private Cursor cursor;
	private boolean dataValid;
	private DataSetObserver observer;
	private String idColumnName;
	private Context context;
	private int idColumnIndex;

	public abstract void bindViewHolder(RecyclerView.ViewHolder holder, Cursor cursor);

	public CursorRecyclerAdapter(final Context context, final Cursor cur, final String idColName) {
		super();
		this.context = context;
		this.cursor = cur;
		this.dataValid = cur != null;
		this.idColumnName = idColName;
		// With no cursor the id column index is -1, and getColumnIndex also yields -1 if the
		// column is absent.
		this.idColumnIndex = this.dataValid ? this.cursor.getColumnIndex(idColName) : -1;
		this.observer = new ChanObser();
		if (this.cursor != null) this.cursor.registerDataSetObserver(this.observer);
	}


	public void changeCursor(final Cursor cursor) {
		Cursor old = this.swapCursor(cursor);
		if (old != null) old.close();
	}

	public Cursor swapCursor(final Cursor cursor) {
		// Swapping in the current cursor returns null, so changeCursor will not close a cursor
		// still in use.
		if (cursor == this.cursor) return null;
		Cursor old = this.cursor;
		if (old != null && this.observer != null) old.unregisterDataSetObserver(this.observer);
		this.cursor = cursor;
		if (this.cursor != null) {
			if (this.observer != null) this.cursor.registerDataSetObserver(this.observer);
			// Unlike the constructor, this throws when the new cursor lacks the id column.
			this.idColumnIndex = this.cursor.getColumnIndexOrThrow(this.idColumnName);
			this.dataValid = true;
			this.notifyDataSetChanged();
		} else {
			this.idColumnIndex = -1;
			this.dataValid = false;
			this.notifyDataSetChanged();
		}
		return old;
	}

	@Override
	public int getItemCount() {
		if (dataValid && cursor != null) return cursor.getCount();
		return 0;
	}

	@Override
	public long getItemId(int i) {
		// Gives 0 when there is no valid data or the cursor cannot reach position i.
		if (dataValid && cursor != null && cursor.moveToPosition(i)) return cursor.getLong(idColumnIndex);
		return 0;
	}

	@Override
	public void onBindViewHolder(RecyclerView.ViewHolder d, int i) {
		// dataValid goes false when the observer sees the cursor invalidated, or when the cursor
		// is swapped out for null.
		if (!dataValid) throw new IllegalStateException("this should only be called when the cursor is valid");
		if (!cursor.moveToPosition(i)) throw new IllegalStateException("couldn't move cursor to position " + i);
		bindViewHolder(d, cursor);
	}

	private class ChanObser extends DataSetObserver {

		@Override
		public void onChanged() {
			super.onChanged();
			dataValid = true;
			CursorRecyclerAdapter.this.notifyDataSetChanged();
		}

		@Override
		public void onInvalidated() {
			super.onInvalidated();
			dataValid = false;
			CursorRecyclerAdapter.this.notifyDataSetChanged();
		}

	}

}
