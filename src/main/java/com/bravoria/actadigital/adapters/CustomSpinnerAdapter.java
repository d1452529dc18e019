/*
 * Spinner adapter over strings that restyles the TextView rows built by ArrayAdapter. It can apply
 * an optional text size in sp, a typeface and a text color, and for dropdown rows only a
 * background color. The setters only store values, which are read each time a row is built, so
 * they affect only rows drawn afterwards.
 */
package com.bravoria.actadigital.adapters;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import java.util.List;

public class CustomSpinnerAdapter extends ArrayAdapter<String> {
    private  Typeface tipusLletra = null;
    /**
     * -99 marks a style as unset, here and for size and background, so that exact value can never
     * be applied as a real color or size.
     */
    private int colorTexte = -99;
    private float sizeTexte = -99;
    private int backgroundColor = -99;

    public CustomSpinnerAdapter(Context context, int textViewResourceId, List<String> objects)
    {
        super(context, textViewResourceId, objects);
    }

    @Override
    public View getDropDownView(int position, View convertView, ViewGroup parent)
    {
        View view = super.getDropDownView(position, convertView, parent);

        if(view instanceof TextView)
        {
            if (this.sizeTexte!=-99) ((TextView) view).setTextSize(TypedValue.COMPLEX_UNIT_SP, this.sizeTexte);
            if (this.tipusLletra != null)((TextView) view).setTypeface(this.tipusLletra);
            if (this.colorTexte != -99) ((TextView) view).setTextColor(this.colorTexte);
            if (this.backgroundColor != -99) view.setBackgroundColor(this.backgroundColor);
        }

        return view;
    }

    @Override
    public  View getView(int position, View convertView, ViewGroup parent)
    {
        View view = super.getView(position, convertView, parent);

        // The closed spinner view always gets a transparent background, so setBackgroundColor only
        // changes the dropdown list; rows that are not TextViews are returned unstyled.
        if(view instanceof TextView)
        {
            if (this.sizeTexte!=-99) ((TextView) view).setTextSize(TypedValue.COMPLEX_UNIT_SP, this.sizeTexte);
            if(this.tipusLletra != null)((TextView) view).setTypeface(this.tipusLletra);
            ((TextView)view).setBackgroundColor(Color.TRANSPARENT);
            if (this.colorTexte != -99) ((TextView) view).setTextColor(this.colorTexte);
        }

        return view;
    }
    public void setTextColor(int colorTexte) {
        this.colorTexte = colorTexte;
    }
    public void setTipusLletra(Typeface tipusLletra) {
        this.tipusLletra = tipusLletra;
    }
    public Typeface getTipusLletra() {
        return tipusLletra;
    }
    public void setTextSize(float textSize) {
        this.sizeTexte = textSize;
    }
    public void setBackgroundColor(int colorBackground)
    {
        this.backgroundColor = colorBackground;
    }
}
