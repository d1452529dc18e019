package com.bravoria.actadigital.models;

/**
 * One entry of the play-list filter: an event category (type code and its descriptions) and
 * whether the user ticked it. Two entries are equal when their type codes are, so a probe holding
 * only the type finds its entry in a list.
 */
public class FiltroCategoria {

    int _tipo = -1;
    String _descripcion = "";
    String _descripcionCorta = "";
    boolean _checked = false;

    public FiltroCategoria() {
    }

    public int getTipo() {
        return _tipo;
    }
    public void setTipo(int tipo) {
        _tipo = tipo;
    }

    public String getDescripcion() {
        return _descripcion;
    }
    public void setDescripcion(String descripcion) {
        _descripcion = descripcion;
    }

    public String getDescripcionCorta() {
        return _descripcionCorta;
    }
    public void setDescripcionCorta(String descripcionCorta) {
        _descripcionCorta = descripcionCorta;
    }

    public boolean isChecked() {
        return _checked;
    }
    public void setChecked(boolean checked) {
        _checked = checked;
    }

    @Override
    public boolean equals(Object o) {
        return (o instanceof FiltroCategoria) && ((FiltroCategoria) o)._tipo == _tipo;
    }

    @Override
    public int hashCode() {
        return _tipo;
    }
}
