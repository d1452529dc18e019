/*
 * Fills a grid from a list of string arrays, one row per array, showing entries 0, 1 and 2 in the
 * three text views of grid_tout_layout. Rows are recycled through a ViewHolder stored as the
 * view's tag. Every item is reported disabled, so none can be selected or clicked.
 */
package com.bravoria.actadigital.adapters;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.bravoria.actadigital.R;

import java.util.ArrayList;

public class ToutDetalleGridViewAdapter extends ArrayAdapter<String[]> {
    private Context context;
    private int layoutResourceId;
    private ArrayList<String[]> data = new ArrayList<>();

    public ToutDetalleGridViewAdapter(Context context, ArrayList<String[]> data) {
        super(context, R.layout.grid_tout_layout, data);
        this.layoutResourceId = R.layout.grid_tout_layout;
        this.context = context;
        this.data = data;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View row = convertView;
        ViewHolder holder = null;

        if(row == null)
        {
            // The context must be an Activity, since its layout inflater is taken by casting.
            LayoutInflater inflater = ((Activity) context).getLayoutInflater();
            row = inflater.inflate(layoutResourceId, parent, false);
            holder = new ViewHolder();
            holder.touts_periodo = (TextView)row.findViewById(R.id.touts_periodo);
            holder.touts_local = (TextView)row.findViewById(R.id.touts_local);
            holder.touts_visit = (TextView)row.findViewById(R.id.touts_visit);
            row.setTag(holder);
        }
        else
        {
            holder = (ViewHolder)row.getTag();
        }
        // Each array needs at least three entries, or reading item[2] fails.
        String [] item = data.get(position);

        // Null or empty entries are set to "" so a recycled row does not keep text from an earlier
        // item.
        if(item[0] != null && !item[0].isEmpty())
            holder.touts_periodo.setText(item[0]);
        else
            holder.touts_periodo.setText("");

        if(item[1] != null && !item[1].isEmpty())
            holder.touts_local.setText(item[1]);
        else
            holder.touts_local.setText("");

        if(item[2] != null && !item[2].isEmpty())
            holder.touts_visit.setText(item[2]);
        else
            holder.touts_visit.setText("");

        return row;
    }

    static class ViewHolder
    {
        TextView touts_periodo;
        TextView touts_local;
        TextView touts_visit;
    }

    /**
     * Together with isEnabled returning false, this tells the grid that no row takes selection or
     * clicks.
     */
    @Override
    public boolean areAllItemsEnabled() {
        return false;
    }

    @Override
    public boolean isEnabled(int position) {
        return false;
    }
}
