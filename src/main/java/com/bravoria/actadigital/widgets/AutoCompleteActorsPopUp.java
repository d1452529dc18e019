/*
 * Offers an "@"-triggered picker inside a report text field: when the character just before the
 * cursor is "@", a popup lists both team names and their filtered, sorted rosters, and choosing an
 * entry replaces that "@" with the entry's text. The caller must forward its text watcher's
 * afterTextChanged to this class. That call records the "@" position in posicionInsertInforme,
 * which the popup's click handlers later consume through reemplazarArroba and then reset to -1.
 * The rosters are converted and sorted once in the constructor, so a row's position in the popup
 * equals its index in actorsLocal or actorsVisitant.
 */
package com.bravoria.actadigital.widgets;

import android.content.Context;
import android.os.Build;
import android.text.Editable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.bravoria.actadigital.R;
import com.bravoria.actadigital.models.JugadorPartido;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;

public class AutoCompleteActorsPopUp {

    private Context context;
    private EditText txtInforme;
    private PopupWindow popupWindowLlistaActorsInformes;

    /**
     * -1 means no "@" is waiting to be replaced; it is set when the popup opens and cleared after
     * any selection.
     */
    private int posicionInsertInforme = -1;
    private ArrayList<AutoCompleteActorsItem> actorsLocal = null;
    private ArrayList<AutoCompleteActorsItem> actorsVisitant = null;
    private String nomEquipLocal = "";
    private String nomEquipVisitant = "";

    public AutoCompleteActorsPopUp(Context context, EditText txtInforme, ArrayList<JugadorPartido> plantillaLocal, ArrayList<JugadorPartido> plantillaVisitant, String nomEquipLocal, String nomEquipVisitant){
        this.context = context;
        this.txtInforme = txtInforme;
        // Built once here; the adapters and the item click handlers both index into these same
        // sorted lists, so their order must not change while a popup is showing.
        this.actorsLocal = getItemList(plantillaLocal);
        this.actorsVisitant = getItemList(plantillaVisitant);
        this.nomEquipLocal = nomEquipLocal;
        this.nomEquipVisitant = nomEquipVisitant;
    }

    /**
     * Acts only when the character just before the caret is "@". For example, typing "Gol @"
     * leaves the caret at 5, so index 4 is checked and recorded. A selection start of 0 or -1
     * skips the check, which also avoids reading before the start of the text.
     */
    public void afterTextChanged(Editable s){
        int posicio = this.txtInforme.getSelectionStart();
        if (posicio>0) {
            if (s.charAt(posicio-1) == '@') {
                this.posicionInsertInforme = posicio-1;
                this.mostrarPopupSeleccion();
            }
        }
    }

    /**
     * Builds a new popup on every call. The team label and the team button both insert the team
     * name, a list row inserts that actor's replacement text, and every choice dismisses the
     * window. Because the window is focusable and outside-touchable, tapping outside closes it
     * without replacing anything and leaves posicionInsertInforme set.
     */
    private void mostrarPopupSeleccion() {
        LayoutInflater inflater = LayoutInflater.from(this.context);
        View popupView = inflater.inflate(R.layout.popup_autocomplete_actors, null);

        TextView txtNomEquipLocal = popupView.findViewById(R.id.txtNomEquipLocal);
        txtNomEquipLocal.setText(this.nomEquipLocal);
        TextView btnNomEquipLocal = popupView.findViewById(R.id.btnNomEquipLocal);
        btnNomEquipLocal.setText(this.nomEquipLocal);
        TextView txtNomEquipVisit = popupView.findViewById(R.id.txtNomEquipVisit);
        txtNomEquipVisit.setText(this.nomEquipVisitant);
        TextView btnNomEquipVisit = popupView.findViewById(R.id.btnNomEquipVisit);
        btnNomEquipVisit.setText(this.nomEquipVisitant);

        ListView lvNomsLocal = popupView.findViewById(R.id.lvNomsLocal);
        lvNomsLocal.setAdapter(getAutcompleteActorsListAdapter(true));
        ListView lvNomsVisit = popupView.findViewById(R.id.lvNomsVisit);
        lvNomsVisit.setAdapter(getAutcompleteActorsListAdapter(false));

        popupWindowLlistaActorsInformes = new PopupWindow(popupView, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        popupWindowLlistaActorsInformes.setOutsideTouchable(true);
        // Elevation is only applied on API 21 and above; older devices show the popup without a
        // shadow.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            popupWindowLlistaActorsInformes.setElevation(10.f);
        }

        popupWindowLlistaActorsInformes.setAnimationStyle(android.R.style.Animation_Dialog);

        // The row position can be used directly as an index because the adapter was built from
        // actorsLocal in the same order.
        lvNomsLocal.setOnItemClickListener((parent, view, position, id) -> {
            reemplazarArroba(actorsLocal.get(position).getItemTextReplacement());
            popupWindowLlistaActorsInformes.dismiss();
        });

        lvNomsVisit.setOnItemClickListener((parent, view, position, id) -> {
            reemplazarArroba(actorsVisitant.get(position).getItemTextReplacement());
            popupWindowLlistaActorsInformes.dismiss();
        });

        txtNomEquipLocal.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                reemplazarArroba(nomEquipLocal);
                popupWindowLlistaActorsInformes.dismiss();
            }
        });
        btnNomEquipLocal.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                reemplazarArroba(nomEquipLocal);
                popupWindowLlistaActorsInformes.dismiss();
            }
        });

        txtNomEquipVisit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                reemplazarArroba(nomEquipVisitant);
                popupWindowLlistaActorsInformes.dismiss();
            }
        });
        btnNomEquipVisit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                reemplazarArroba(nomEquipVisitant);
                popupWindowLlistaActorsInformes.dismiss();
            }
        });

        popupWindowLlistaActorsInformes.showAtLocation(this.txtInforme, Gravity.CENTER, 0, 0);
    }

    /**
     * Replaces text only if the recorded index is still in range and still holds "@", so edits
     * made while the popup was open cannot overwrite another character. The caret then moves past
     * the inserted text: an "@" at 4 replaced by "7 Pau" (5 characters) puts the caret at 9. The
     * index is reset whether or not a replacement happened.
     */
    private void reemplazarArroba(String newValue){
        Editable contingut = this.txtInforme.getText();
        if (this.posicionInsertInforme>=0 && this.posicionInsertInforme<contingut.length() && contingut.charAt(this.posicionInsertInforme) == '@') {
            contingut.replace(this.posicionInsertInforme, this.posicionInsertInforme+1, newValue);
            this.txtInforme.setSelection(this.posicionInsertInforme+newValue.length());
        }
        this.posicionInsertInforme = -1;
    }

    /**
     * Produces the display strings in the same order as the item list, so row positions keep
     * matching the list indices.
     */
    private ArrayAdapter<String> getAutcompleteActorsListAdapter(boolean isLocal){
        ArrayList<AutoCompleteActorsItem> listActors = isLocal ? this.actorsLocal : this.actorsVisitant;
        ArrayList<String> listActorsEquip = new ArrayList<>();
        for (int i=0; i<listActors.size(); i++){
            listActorsEquip.add(listActors.get(i).getItemTextVisible());
        }
        return new ArrayAdapter<>(this.context, R.layout.item_autocomplete_actors, android.R.id.text1, listActorsEquip);
    }

    /**
     * Leaves out field delegates (isDelegadoCampo) and sorts the remaining actors for display.
     */
    private ArrayList<AutoCompleteActorsItem> getItemList (ArrayList<JugadorPartido> actors){
        ArrayList<AutoCompleteActorsItem> actorsVisibles = new ArrayList<>();

        for (int i=0; i<actors.size(); i++){
            if (!actors.get(i).isDelegadoCampo()) { // Ja estan separats per equip, no caldria mostrar el delegat de campo
                actorsVisibles.add(new AutoCompleteActorsItem(actors.get(i)));
            }
        }

        Collections.sort(actorsVisibles, new AutoCompleteActorsItemComparator());
        return actorsVisibles;
    }

    /**
     * Ranks actors by weight: players with a dorsal get 1, non-players get 2, and players with an
     * empty dorsal get 3. For example, a player with "10", a coach and a player with "" sort in
     * that order.
     */
    private class AutoCompleteActorsItemComparator implements Comparator<AutoCompleteActorsItem> {
        @Override
        public int compare(AutoCompleteActorsItem actor1, AutoCompleteActorsItem actor2) {
            int pesItem1 = actor1.actor.isJugador() && !actor1.actor.getDorsal().isEmpty() ? 1 : (actor1.actor.isJugador() && actor1.actor.getDorsal().isEmpty() ? 3 : 2);
            int pesItem2 = actor2.actor.isJugador() && !actor2.actor.getDorsal().isEmpty() ? 1 : (actor2.actor.isJugador() && actor2.actor.getDorsal().isEmpty() ? 3 : 2);
            if (pesItem1 == pesItem2) {
                if (pesItem1==1) { // Si son jugadores amb dorsal, ordenem pel dorsal.
                    Integer resultat1 = 0;
                    Integer resultat2 = 0;
                    Integer dorsal1;
                    Integer dorsal2;
                    // A dorsal that cannot be parsed, such as "A", becomes MAX_VALUE, so it sorts
                    // after every numeric dorsal, and two such dorsals compare as equal. "07" and
                    // "7" also compare as equal.
                    try {
                        dorsal1 = new Integer(Integer.parseInt(actor1.actor.getDorsal()));
                    }
                    catch (Exception ex){
                        dorsal1 = Integer.MAX_VALUE;
                    }
                    try {
                        dorsal2 = new Integer(Integer.parseInt(actor2.actor.getDorsal()));
                    }
                    catch (Exception ex){
                        dorsal2 = Integer.MAX_VALUE;
                    }
                    return dorsal1.compareTo(dorsal2);
                }
                else { // Si no son jugadors amb dorsal, ordenem pel nom.
                    // A null name is compared as "", so it sorts first. The comparison is
                    // case-sensitive because it uses String.compareTo.
                    String nomItem1 = actor1 != null && actor1.actor.getNombre() != null ? actor1.actor.getNombre() : "";
                    String nomItem2 = actor2 != null && actor2.actor.getNombre() != null ? actor2.actor.getNombre() : "";
                    return nomItem1.compareTo(nomItem2);
                }
            }
            else{
                // This branch never returns 0, because it is only reached when the two weights
                // differ.
                return pesItem1 < pesItem2 ? -1 : 1;
            }
        }
    }

    private class AutoCompleteActorsItem {

        JugadorPartido actor;

        public AutoCompleteActorsItem(JugadorPartido actor){
            this.actor = actor;
        }

        /**
         * Players are shown as "dorsal name", for example "10 Pau". Other actors show their name,
         * followed by the license description in parentheses on a second line when that
         * description is non-empty.
         */
        public String getItemTextVisible(){
            if (this.actor.isJugador()) {
                return this.actor.getDorsal() + " " + this.actor.getNombre();
            }
            else{
                if (this.actor.getLicenseTypeDescription() != null && !this.actor.getLicenseTypeDescription().isEmpty()) {
                    return this.actor.getNombre() + "\n" + "(" + this.actor.getLicenseTypeDescription() + ")";
                }
                else{
                    return this.actor.getNombre();
                }
            }
        }

        /**
         * Matches the visible text for players, but it never adds the license line, so the text
         * inserted into the report always stays on one line.
         */
        public String getItemTextReplacement(){
            if (this.actor.isJugador()) {
                return this.actor.getDorsal() + " " + this.actor.getNombre();
            }
            else{
                return this.actor.getNombre();
            }
        }

    }

}
