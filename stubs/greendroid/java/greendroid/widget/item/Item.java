/*
 * Stand-in for GreenDroid's Item (a library no registry serves): the data of one list row, which
 * makes its own row view.
 */
package greendroid.widget.item;

import android.content.Context;
import android.content.res.Resources;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import greendroid.widget.itemview.ItemView;

import java.io.IOException;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

public abstract class Item {

    public abstract ItemView newView(Context context, ViewGroup parent);

    /**
     * Inflates a row layout whose root view is an ItemView.
     */
    protected static ItemView createCellFromXml(Context context, int layoutId, ViewGroup parent) {
        return (ItemView) LayoutInflater.from(context).inflate(layoutId, parent, false);
    }

    /**
     * Reads the item's attributes when it is declared in XML; subclasses read their own.
     */
    public void inflate(Resources r, XmlPullParser parser, AttributeSet attrs)
            throws XmlPullParserException, IOException {
    }

    /**
     * The item's content; a plain row has none.
     */
    public String getContent() {
        return null;
    }
}
