/*
 * Stand-in for GreenDroid's ItemAdapter (a library no registry serves): a ListAdapter whose rows
 * are the items' own views. A row view is made once by Item.newView and prepared once, then bound
 * with setObject each time it shows an item; it is reused only for an item of the same class.
 */
package greendroid.widget;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import greendroid.widget.item.Item;
import greendroid.widget.itemview.ItemView;

import java.util.ArrayList;
import java.util.List;

public class ItemAdapter extends BaseAdapter {

    private final Context mContext;
    private final List<Item> mItems;

    public ItemAdapter(Context context) {
        this(context, new ArrayList<Item>());
    }

    public ItemAdapter(Context context, List<Item> items) {
        mContext = context;
        mItems = items;
    }

    public void add(Item item) {
        mItems.add(item);
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return mItems.size();
    }

    @Override
    public Object getItem(int position) {
        return mItems.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        Item item = mItems.get(position);
        ItemView view;
        if (convertView instanceof ItemView && convertView.getTag() == item.getClass()) {
            view = (ItemView) convertView;
        } else {
            view = item.newView(mContext, parent);
            view.prepareItemView();
            ((View) view).setTag(item.getClass());
        }
        view.setObject(item);
        return (View) view;
    }
}
