/*
 * Adapts a list of Partido items for an Android Spinner, with a short label for the closed spinner
 * and a longer one for drop-down rows. The closed label joins the game number and the teams' short
 * names. The drop-down label adds date and hour through DateUtils and uses full team names, while
 * an item whose id is NEW_GAME_ID shows a string resource instead. The context kept from the
 * constructor serves that resource lookup. Styling set through the setters is applied whenever a
 * row is drawn.
 */
package com.bravoria.actadigital.adapters;

import android.content.Context;
import android.graphics.Typeface;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.bravoria.actadigital.R;
import com.bravoria.actadigital.models.Partido;
import com.bravoria.actadigital.utils.DateUtils;

import java.util.ArrayList;

public class SpinnerPartidosAdapter extends ArrayAdapter<Partido> {

    private ArrayList<Partido> values;
    // -99 means "not set": the default style of the view is kept
    private Typeface tipusLletra=null;
    private int colorTexte=-99;
    private float sizeTextSpinner=-99;
    private float sizeTextDropDown=-99;
    private int backgroundColor=-99;
    private Context _context;

    public SpinnerPartidosAdapter(Context context, int textViewResourceId, ArrayList<Partido> values) {
        super(context, textViewResourceId, values);
        this.values = values;
        _context = context;
    }

    public int getCount() {
        return values.size();
    }

    public Partido getItem(int position) {
        return values.get(position);
    }

    /**
     * Ids are positions, not game ids.
     */
    public long getItemId(int position) {
        return position;
    }

    /**
     * Looks up by getIdPartido, trimmed and case-insensitive, and returns the first match or -1. A
     * null argument or item id cannot be trimmed, so both must be set.
     */
    public int getPositionById(String id){
        for (int i=0;i<values.size();i++){
            if (values.get(i).getIdPartido().trim().equalsIgnoreCase(id.trim())) return i;
        }
        return -1;
    }

    public View getDropDownView(int position, View convertView,
                                ViewGroup parent) {
        View view = super.getDropDownView(position, convertView, parent);


        if (view instanceof TextView) {

            if (sizeTextDropDown!=-99) ((TextView) view).setTextSize(TypedValue.COMPLEX_UNIT_SP, sizeTextDropDown);
            if (tipusLletra!=null) ((TextView) view).setTypeface(tipusLletra);
            if (colorTexte!=-99) ((TextView) view).setTextColor(colorTexte);
            // The custom background applies to drop-down rows only; getView resets it to
            // transparent.
            if (backgroundColor!=-99) view.setBackgroundColor(backgroundColor);

            ((TextView) view).setText(makeTextDropDown(position));
        }
        return view;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        View view = super.getView(position, convertView, parent);


        if (view instanceof TextView) {

            if (sizeTextSpinner!=-99) ((TextView) view).setTextSize(TypedValue.COMPLEX_UNIT_SP, sizeTextSpinner);
            if (tipusLletra!=null) ((TextView) view).setTypeface(tipusLletra);
            ((TextView) view).setBackgroundColor(0);
            if (colorTexte!=-99) ((TextView) view).setTextColor(colorTexte);

            ((TextView) view).setText(makeText(position));


        }
        return view;
    }

    private String makeText(int position) {
        // An empty or null list yields an empty label instead of failing on get.
        if (values==null || values.isEmpty()) return "";
        Partido p = values.get(position);
        String s = "";

        // Each part is added only when present and non-empty. With game number 12 and short names
        // ABC and XYZ the label is "12 ABC - XYZ". Without a game number it starts with a space, "
        // ABC - XYZ", and without a home team it is "12 - XYZ".
        if (p.getGameNumber()!=null && !"".equals(p.getGameNumber())) s =  p.getGameNumber();
        if (p.getEquipoLocal()!=null && p.getEquipoLocal().getShortName()!=null && !"".equals(p.getEquipoLocal().getShortName())){
            s = s + " " + p.getEquipoLocal().getShortName();
        }
        if (p.getEquipoVisitante()!=null && p.getEquipoVisitante().getShortName()!=null && !"".equals(p.getEquipoVisitante().getShortName())){
            s = s + " - " + p.getEquipoVisitante().getShortName();
        }

        return s;
    }

    private String makeTextDropDown(int position) {
        if (values==null || values.isEmpty()) return "";
        String s = "";
        Partido p = values.get(position);
        // The id check ignores case, so "new_game_id" also selects the resource text.
        if ("NEW_GAME_ID".equalsIgnoreCase(p.getIdPartido())){
            s=_context.getString(R.string.config_nuevo_partido);
        }else{
            // Parts join with " - " between groups: game 12, a date, an hour, home H and away A
            // give "12 - <date> <hour> - H - A", where date and hour are formatted by DateUtils.
            if (p.getGameNumber()!=null && !"".equals(p.getGameNumber())) s =  p.getGameNumber() + " -";
            if (p.getFecha()!=null && !"".equals(p.getFecha())) s = s + " " + DateUtils.formatAAAAMMDDtoDDMMAAAA(p.getFecha());
            if (p.getHora()!=null && !"".equals(p.getHora())) s = s + " " + DateUtils.formatHourHHMM(p.getHora());
            if (p.getEquipoLocal()!=null && p.getEquipoLocal().getNombre()!=null && !"".equals(p.getEquipoLocal().getNombre())){
                s = s + " - " + p.getEquipoLocal().getNombre();
            }
            if (p.getEquipoVisitante()!=null && p.getEquipoVisitante().getNombre()!=null && !"".equals(p.getEquipoVisitante().getNombre())){
                s = s + " - " + p.getEquipoVisitante().getNombre();
            }

        }

        return s;
    }

    public void setTextColor(int color){
        this.colorTexte=color;
    }

    public void setTipusLletra(Typeface tipus){
        this.tipusLletra=tipus;
    }

    public Typeface getTipusLletra(){
        return this.tipusLletra;
    }

    public void setTextSize(float sizeSpinner, float sizeDropDown){
        this.sizeTextSpinner=sizeSpinner;
        this.sizeTextDropDown=sizeDropDown;
    }

    public void setBackgroundColor(int color){
        this.backgroundColor=color;
    }

}
