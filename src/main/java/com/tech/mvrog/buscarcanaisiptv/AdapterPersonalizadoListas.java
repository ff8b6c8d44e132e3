/*
 * Turns each row of a database cursor into one list row: newView inflates the row layout, and
 * bindView fills its three text views from the cursor's current row.
 */
package com.tech.mvrog.buscarcanaisiptv;

import android.content.Context;
import android.database.Cursor;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CursorAdapter;
import android.widget.TextView;

//adapter das listas pesquisadas: uma linha layout_listas por lista
public class AdapterPersonalizadoListas extends CursorAdapter {

    /**
     * The cursor must carry the _id column that CursorAdapter needs, plus the lista, canal and
     * pesquisada columns that bindView reads.
     */
    public AdapterPersonalizadoListas(Context context, Cursor cursor) {
        // Flags of 0 ask for no automatic requery and no content observer.
        super(context, cursor, 0);
    }

    @Override
    public View newView(Context context, Cursor cursor, ViewGroup parent) {
        // attachToRoot is false because the ListView adds the row itself; parent is passed only so
        // the layout params resolve.
        return LayoutInflater.from(context).inflate(R.layout.layout_listas, parent, false);
    }

    /**
     * The cursor is already on the row being shown; pesquisada is shown as stored, which the tests
     * see as s or n.
     */
    @Override
    public void bindView(View view, Context context, Cursor cursor) {
        ((TextView) view.findViewById(R.id.txtT10Lista)).setText(cursor.getString(cursor.getColumnIndex("lista")));
        ((TextView) view.findViewById(R.id.txtT10Canal)).setText(cursor.getString(cursor.getColumnIndex("canal")));
        ((TextView) view.findViewById(R.id.txtT10Id)).setText(cursor.getString(cursor.getColumnIndex("pesquisada")));
    }
}
