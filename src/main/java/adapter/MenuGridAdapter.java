package adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;

/**
 * Adapter of a GridViewMenu. The item views report their own clicks to the listener set here,
 * because the grid hands its click listener to the adapter.
 */
public abstract class MenuGridAdapter extends BaseAdapter {

    private AdapterView.OnItemClickListener onItemClickListener;

    public void setOnItemClickListener(AdapterView.OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    /** The view of one grid item, as getView would build it. */
    protected abstract View getItemView(int position, View convertView, ViewGroup parent);

    @Override
    public final View getView(int position, View convertView, ViewGroup parent) {
        View view = getItemView(position, convertView, parent);
        view.setOnClickListener(v -> {
            if (onItemClickListener != null) {
                onItemClickListener.onItemClick((AdapterView<?>) parent, v, position, getItemId(position));
            }
        });
        return view;
    }
}
