/*
 * Grid adapter that shows partial scores, one row per period, built from string triples of period
 * label, home score and visitor score. Rows are reused through a ViewHolder kept in the row tag.
 * Every row is reported as disabled, so grid entries cannot be selected or clicked.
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

public class EstadParcialesGridViewAdapter extends ArrayAdapter<String[]> {
    private Context context;
    private int layoutResourceId;
    private ArrayList<String[]> data = new ArrayList<String[]>();


    public EstadParcialesGridViewAdapter(Context context, ArrayList<String[]> data) {
        super(context, R.layout.grid_estad_parciales_layout, data);
        this.layoutResourceId = R.layout.grid_estad_parciales_layout;
        this.context = context;
        this.data = data;
    }

    @Override
    public boolean areAllItemsEnabled() {
        return false;
    }

    @Override
    public boolean isEnabled(int position) {
        return false;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View row = convertView;
        ViewHolder holder = null;

        if (row == null) {
            // The context passed in must be an Activity, since the inflater is taken from it.
            LayoutInflater inflater = ((Activity) context).getLayoutInflater();
            row = inflater.inflate(layoutResourceId, parent, false);
            holder = new ViewHolder();
            holder.parcial_periodo = (TextView) row.findViewById(R.id.parcial_periodo);
            holder.parcial_local = (TextView) row.findViewById(R.id.parcial_local);
            holder.parcial_visit = (TextView) row.findViewById(R.id.parcial_visit);
            row.setTag(holder);
        } else {
            holder = (ViewHolder) row.getTag();
        }

        // Each item needs at least three elements: index 0 is the period, 1 the home score and 2
        // the visitor score.
        String[] item = data.get(position);

        // Zeros are shown only when the period has at least one score. For example, {"1","12",""}
        // shows 1, 12 and 0, while {"2","",""} shows 2 and two blank cells; null and empty strings
        // count the same.
        boolean bMostrarCeros = false;

        String strEquipoLocal = item[1];
        String strEquipoVisitante = item[2];

        if (strEquipoLocal!= null && !strEquipoLocal.isEmpty()) bMostrarCeros = true;
        else if (strEquipoVisitante!= null && !strEquipoVisitante.isEmpty()) bMostrarCeros = true;

        // Every cell is written on every call, including the blank case, so a recycled row never
        // keeps text from its previous item.
        if (item[0]!= null && !item[0].isEmpty()) holder.parcial_periodo.setText(item[0]);
        else holder.parcial_periodo.setText("");

        if (strEquipoLocal!= null && !strEquipoLocal.isEmpty()) holder.parcial_local.setText(item[1]);
        else {
            if (bMostrarCeros) holder.parcial_local.setText("0");
            else holder.parcial_local.setText("");
        }
        if (strEquipoVisitante!= null && !strEquipoVisitante.isEmpty()) holder.parcial_visit.setText(item[2]);
        else {
            if (bMostrarCeros) holder.parcial_visit.setText("0");
            else holder.parcial_visit.setText("");
        }

        return row;
    }

    static class ViewHolder {
        TextView parcial_periodo;
        TextView parcial_local;
        TextView parcial_visit;
    }
}
