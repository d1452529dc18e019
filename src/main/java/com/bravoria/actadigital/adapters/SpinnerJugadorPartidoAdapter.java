/*
 * Adapts a list of JugadorPartido items for an Android Spinner, labelling every row with the
 * player's name in both the closed spinner and the drop-down. The setters store a font, text
 * color, sp text sizes and a drop-down background. These are applied on every call to getView or
 * getDropDownView, so they affect rows drawn afterwards. getPositionById turns a player id into a
 * list position.
 */
package com.bravoria.actadigital.adapters;

import android.content.Context;
import android.graphics.Typeface;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.bravoria.actadigital.models.JugadorPartido;

import java.util.ArrayList;

public class SpinnerJugadorPartidoAdapter extends ArrayAdapter<JugadorPartido> {

    /**
     * Backs getCount, getItem and the row labels; positions index straight into it.
     */
    ArrayList<JugadorPartido> values;
    // -99 means "not set": the default style of the view is kept
    private Typeface tipusLletra=null;
    private int colorTexte=-99;
    private float sizeTextSpinner=-99;
    private float sizeTextDropDown=-99;
    private int backgroundColor=-99;


    public SpinnerJugadorPartidoAdapter(Context context, int textViewResourceId, ArrayList<JugadorPartido> values) {

        super(context, textViewResourceId, values);
        this.values = values;
    }

    public int getCount() {
        return values.size();
    }

    public JugadorPartido getItem(int position) {
        return values.get(position);
    }

    /**
     * Returns the position itself, so an item's id changes when the list is reordered.
     */
    public long getItemId(int position) {
        return position;
    }

    /**
     * Matches after trimming and ignoring case, returning the first hit, or -1 when no player has
     * the id; both the argument and each player id must be non-null.
     */
    public int getPositionById(String id){
        for (int i=0;i<values.size();i++){
            if (values.get(i).getId().trim().equalsIgnoreCase(id.trim())){
                 return i;
            }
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
            // Only drop-down rows take the custom background.
            if (backgroundColor!=-99) view.setBackgroundColor(backgroundColor);
            ((TextView) view).setText(makeTextDropDown(position));
        }
        return view;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        View view = super.getView(position, convertView, parent);


        // A TextView row has its background set to 0, fully transparent, before its label is
        // replaced; other row types are returned as inflated.
        if (view instanceof TextView) {

            if (sizeTextSpinner!=-99) ((TextView) view).setTextSize(TypedValue.COMPLEX_UNIT_SP, sizeTextSpinner);
            if (tipusLletra!=null) ((TextView) view).setTypeface(tipusLletra);
            ((TextView) view).setBackgroundColor(0);
            if (colorTexte!=-99) ((TextView) view).setTextColor(colorTexte);
            ((TextView) view).setText(makeText(position));


        }
        return view;
    }

    /**
     * The label is getNombre as returned; the drop-down reuses it through makeTextDropDown.
     */
    private String makeText(int position) {
        String s= values.get(position).getNombre();
        return s;
    }

    private String makeTextDropDown(int position) {
        String s = makeText(position);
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
