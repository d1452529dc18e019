/*
 * List adapter for one team's match setup roster. Each row shows a player's number, name, captain
 * mark, starter markers and a strip in the team color. Layout and colors are chosen from the
 * player's starter, called-up and captain flags and from the game mode. Every interactive view in
 * the row is tagged with its player, so handlers on those views can read which player was touched.
 * The team color can be changed later through setColorEquipo.
 */
package com.bravoria.actadigital.adapters;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bravoria.actadigital.R;
import com.bravoria.actadigital.models.JugadorPartido;

import java.util.List;

public class ListConfigJugadorAdapter extends ArrayAdapter<JugadorPartido> {

    List<JugadorPartido> _lJugadores;
    private LayoutInflater inflater = null;
    /**
     * A color value, not a resource id; it is passed straight to setBackgroundColor.
     */
    int _colorEquipo;

    Context _context;
    boolean _bLocal;
    /**
     * When equal to 2, the starter icons are hidden in every row.
     */
    int gameMode; // Modo de juego del partido
    public ListConfigJugadorAdapter(Context context, boolean bLocal, List<JugadorPartido> lJugadores, int colorEquipo, int gameMode) {
        super(context, R.layout.list_item_config_jugador, lJugadores);
        _lJugadores = lJugadores;
        _context = context;
        _bLocal = bLocal;
        _colorEquipo = colorEquipo;
        this.gameMode = gameMode;
        // The context must be an Activity.
        inflater = ((Activity) context).getLayoutInflater();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // create a new view of my layout and inflate it in the row
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.list_item_config_jugador, null);
        }

        JugadorPartido jugador = _lJugadores.get(position);

        TextView txtDorsal = (TextView) convertView.findViewById(R.id.txt_config_dorsal);
        TextView txtCapitan = (TextView) convertView.findViewById(R.id.txt_config_capitan);
        TextView txtNombre = (TextView) convertView.findViewById(R.id.txt_config_nombre);
        LinearLayout llyJugador = (LinearLayout) convertView.findViewById(R.id.lly_config_jugador);

        ImageView imgTitularOn = (ImageView) convertView.findViewById(R.id.img_titular_on);
        ImageView imgTitularOff = (ImageView) convertView.findViewById(R.id.img_titular_off);

        View vwColorEquipo = convertView.findViewById(R.id.vw_config_color_equipo);
        View vwDummy = convertView.findViewById(R.id.vw_dummy);
        View vwDummyDorsal = convertView.findViewById(R.id.vw_dummy_dorsal);
        View vwDummyCapitan = convertView.findViewById(R.id.vw_dummy_capitan);
        View vwDummyTitular = convertView.findViewById(R.id.vw_dummy_titular);

        ImageButton imgBtnEdit = (ImageButton) convertView.findViewById(R.id.ibtn_edit_jugador);
        ImageButton imgBtnInfo = (ImageButton) convertView.findViewById(R.id.ibtn_fitxa_jugador);

        // Tags are set on every pass, not only when the row is created, because a reused row must
        // point at its current player.
        txtDorsal.setTag(jugador);
        txtNombre.setTag(jugador);

        vwDummy.setTag(jugador);
        vwDummyDorsal.setTag(jugador);
        vwDummyCapitan.setTag(jugador);
        vwDummyTitular.setTag(jugador);

        txtCapitan.setTag(jugador);
        imgTitularOn.setTag(jugador);
        imgTitularOff.setTag(jugador);
        imgBtnEdit.setTag(jugador);
        imgBtnInfo.setTag(jugador);

        vwColorEquipo.setBackgroundColor(_colorEquipo);
        txtDorsal.setText(jugador.getDorsal()!= null ? jugador.getDorsal():"");
        txtNombre.setText(jugador.getNombre());

        // Called-up starters get the starter color, other called-up players get the called-up
        // color, and everyone else is white at 75% opacity. A starter who is not called up
        // therefore falls into the white, faded case.
        if (jugador.isTitular() && jugador.isConvocado()) {
            llyJugador.setBackgroundResource(R.color.color_titular);
            llyJugador.setAlpha(1);
        }
        else if (jugador.isConvocado()) {
            llyJugador.setBackgroundResource(R.color.color_convocado);
            llyJugador.setAlpha(1);
        }
        else {
            llyJugador.setBackgroundResource(R.color.blanco);
            llyJugador.setAlpha(0.75f);
        }

        // Visibility checks the starter flag first. A starter shows the number, captain mark and
        // filled starter icon; a called-up non-starter shows the empty icon instead; anyone else
        // hides these and shows the placeholder views.
        if (jugador.isTitular()) {
            txtDorsal.setVisibility(View.VISIBLE);
            txtCapitan.setVisibility(View.VISIBLE);
            imgTitularOn.setVisibility(View.VISIBLE);
            imgTitularOff.setVisibility(View.GONE);
            vwDummy.setVisibility(View.GONE);
            vwDummyDorsal.setVisibility(View.GONE);
            vwDummyCapitan.setVisibility(View.GONE);
            vwDummyTitular.setVisibility(View.GONE);
        } else if (jugador.isConvocado()) {
            txtDorsal.setVisibility(View.VISIBLE);
            txtCapitan.setVisibility(View.VISIBLE);
            imgTitularOn.setVisibility(View.GONE);
            imgTitularOff.setVisibility(View.VISIBLE);
            vwDummy.setVisibility(View.GONE);
            vwDummyDorsal.setVisibility(View.GONE);
            vwDummyCapitan.setVisibility(View.GONE);
            vwDummyTitular.setVisibility(View.GONE);
        } else {
            txtDorsal.setVisibility(View.GONE);
            txtCapitan.setVisibility(View.GONE);
            imgTitularOn.setVisibility(View.GONE);
            imgTitularOff.setVisibility(View.GONE);
            vwDummy.setVisibility(View.VISIBLE);
            vwDummyDorsal.setVisibility(View.VISIBLE);
            vwDummyCapitan.setVisibility(View.VISIBLE);
            vwDummyTitular.setVisibility(View.VISIBLE);
        }
        // This runs after the branch above and overrides it, so in game mode 2 the starter icons
        // stay hidden and the placeholder fills their spot whatever the player's flags.
        if (this.gameMode == 2) {
            imgTitularOn.setVisibility(View.GONE); // Ocultar el "titular_on"
            imgTitularOff.setVisibility(View.GONE); // Ocultar el "titular_off"
            vwDummyTitular.setVisibility(View.VISIBLE); // Mostrar el vwDummyTitular
        }

        // The captain mark is always the letter C; only its color changes, naranja_capitan for the
        // captain and gris_fondo otherwise.
        int colorCapitan = R.color.gris_fondo;
        if (jugador.isCapitan()) colorCapitan = R.color.naranja_capitan;

        txtCapitan.setText("C");
        txtCapitan.setTextColor(_context.getResources().getColor(colorCapitan));


        // The edit button appears only for players whose isOrigenDispositivo flag is set.
        if (jugador.isOrigenDispositivo()) imgBtnEdit.setVisibility(View.VISIBLE);
        else imgBtnEdit.setVisibility(View.GONE);

        return convertView;
    }

    /**
     * Stores the new color only; rows already on screen keep the old strip until the list redraws
     * them.
     */
    public void setColorEquipo(int color) {
        _colorEquipo = color;
    }
}
