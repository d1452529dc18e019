/*
 * Builds an in-memory catalogue of the event categories a match record can hold, one Categoria per
 * integer CAT_ code declared below, and answers questions about those codes. The constructor first
 * creates an empty list and then fills it in a fixed sequence. Each long description is read from
 * Android string resources through the supplied Context, while the short texts are literals.
 * getCategoria scans that list by type code. The two static predicates classify a type code (and,
 * for reports, a group code) without reading any instance state. Entries are grouped by the value
 * given to setcategoriaReferencia, and isEventoInforme tests that same kind of value against
 * EVENT_GROUP_INFORMES.
 */
package com.bravoria.actadigital.controllers;

import android.content.Context;

import com.bravoria.actadigital.R;
import com.bravoria.actadigital.models.Categoria;

import java.util.ArrayList;

/**
 * The catalogue is instance state, so each new controller rebuilds every entry and re-reads every
 * string resource. The CAT_ codes and the two static predicates can be used without building an
 * instance.
 */
public class TipoCategoriaController
{

    /**
     * Match and period boundary codes. Each code is passed to new Categoria(...) in
     * CrearEventosDefinidos and is the value getCategoria compares with getTipo(). The numbers are
     * neither contiguous nor grouped by kind, so an explicit list of codes cannot be replaced by a
     * range test.
     */
    public final static int CAT_INIPAR = 122;
    public final static int CAT_INIPER = 121;
    public final static int CAT_FINPER = 116;
    public final static int CAT_FINPAR = 123;
    public final static int CAT_TMTV = 118;

    /**
     * Player and team action codes. These values are the keys getCategoria searches, so
     * renumbering one changes which entry a stored type resolves to. The values declared in this
     * class are all distinct, which is what lets getCategoria stop at its first match.
     */
    public final static int CAT_IN = 112;
    public final static int CAT_OUT = 115;
    public final static int CAT_TM = 113;
    /**
     * CAT_IR is 405, apart from the 1xx values of its neighbours. Lookup is by exact value, so the
     * gap has no effect on getCategoria.
     */
    public final static int CAT_IR = 405;
    public final static int CAT_AS = 107;
    public final static int CAT_TP = 102;
    public final static int CAT_TR = 105;
    /**
     * The six CATQ codes run consecutively from 130 to 135, in the same order in which
     * CrearEventosDefinidos registers them.
     */
    public final static int CAT_CATQD2 = 130;
    public final static int CAT_CATQD3 = 131;
    public final static int CAT_CATQF2 = 132;
    public final static int CAT_CATQF3 = 133;
    public final static int CAT_CATQFR = 134;
    public final static int CAT_CATQPERD = 135;
    public final static int CAT_FR = 110;
    public final static int CAT_PER = 106;
    public final static int CAT_REC = 103;
    public final static int CAT_VIOL = 530;
    public final static int CAT_DTL = 92;
    public final static int CAT_D2 = 93;
    public final static int CAT_DI = 171;
    public final static int CAT_PNTL = 159;
    public final static int CAT_P1 = 160;
    public final static int CAT_P2 = 161;
    public final static int CAT_P3 = 162;
    public final static int CAT_PC = 163;
    public final static int CAT_PI = 164;
    public final static int CAT_RD = 104;
    public final static int CAT_RO = 101;
    public final static int CAT_U1 = 165;
    public final static int CAT_U2 = 166;
    public final static int CAT_U3 = 167;
    public final static int CAT_UC = 168;
    public final static int CAT_UI = 169;
    public final static int CAT_AT = 109;
    public final static int CAT_D = 170;
    public final static int CAT_D3 = 94;
    public final static int CAT_FTL = 96;
    public final static int CAT_F2 = 97;
    public final static int CAT_F3 = 98;
    public final static int CAT_TECN = 172;
    public final static int CAT_TC = 173;
    public final static int CAT_TI = 174;
    public final static int CAT_F = 175;
    public final static int CAT_C = 176;
    public final static int CAT_B = 177;

    /**
     * CAT_GD is registered in the group with reference 531, but it is the only entry in that group
     * whose statistics arguments are all zero.
     */
    public final static int CAT_GD=200;

    /**
     * These three codes (100, 95, 99) sit between the numbered make and miss codes 92–98. Their
     * entries are registered with reference 524, next to D2 and F2, whose statistics they share.
     */
    public final static int CAT_MA = 100;
    public final static int CAT_PD = 95;
    public final static int CAT_PF = 99;

    /**
     * The jump codes 178 and 179 are registered last in CrearEventosDefinidos. They have all-zero
     * statistics and set only the first target flag.
     */
    public final static int CAT_SALTO_G = 178;
    public final static int CAT_SALTO_P = 179;

    /**
     * The 3x3 foul codes are declared in the order D, PT, U, but their values run PT=182, U=183,
     * D=184. CrearEventosDefinidos registers them as PT, U, D, so compare numbers rather than
     * declaration position before adding a neighbour.
     */
    public final static int CAT_3x3_F_D = 184;
    public final static int CAT_3x3_F_PT = 182;
    public final static int CAT_3x3_F_U = 183;

    /**
     * CAT_SUS through CAT_3MIN form the consecutive block 590–597. Most entries in this block get
     * setPermisos(false,false), but CAT_DEF_IL and CAT_SERV get (true,true).
     */
    public static final int CAT_SUS=590;


    public final static int CAT_EL_SI = 591;
    public final static int CAT_EL_NO = 592;

    public final static int CAT_EV_SI = 593;
    public final static int CAT_EV_NO = 594;

    public final static int CAT_DEF_IL = 595;

    public final static int CAT_SERV = 596;

    public final static int CAT_3MIN=597;

    /**
     * The 3x3 one-point codes 180 and 181 are registered with reference 524. Their statistics
     * repeat those of DTL and FTL exactly.
     */
    public final static int CAT_3x3_D1 = 180;
    public final static int CAT_3x3_F1 = 181;
    /**
     * The signature codes in this block, together with CAT_FIRAL below, are all registered with
     * reference 523. They are also exactly the cases isEventoFirma accepts. CAT_SIGPOS, CAT_INFGEN
     * and CAT_MF share the 5xx range but belong to neither set.
     */
    public final static int CAT_FIRE=513;//Evento firma entrenador
    public final static int CAT_FIRA1=514;//Evento firma arbitro principal
    public final static int CAT_FIRA=515;//Evento firma arbitro
    public final static int CAT_FIRCOM=516;//Evento firma comisario
    public final static int CAT_FIRAN=517;//Evento firma anotador
    public final static int CAT_FIRAY=558;//Evento firma ayudante anotador
    public final static int CAT_FIRCR=518;//Evento firma cronometrador
    public final static int CAT_FIR24=519;//Evento firma operador 24s
    public final static int CAT_FIR=520;//Evento firma generica
    public final static int CAT_FIRCA=529;//Evento firma caller
    public final static int CAT_FIRCP=526;//Evento firma capitan protesta
    public final static int CAT_SIGPOS=522;//Evento siguiente posesion
    public final static int CAT_INFGEN=535;//Evento informe generico
    public final static int CAT_FIRDC=536;//Evento firma delegado de campo
    public final static int CAT_MF=533;//Evento de mate fuera

    /**
     * The 537–564 codes are not declared in numeric order: CAT_F_NTL=556 appears before
     * CAT_F_COMP=555, CAT_FIRAL=557 sits among them, and CAT_D_COMP=563 comes after
     * CAT_B_NO_3TL=561. Check the values before choosing a new one.
     */
    public final static int CAT_F_1TL=552;
    public final static int CAT_F_2TL=553;
    public final static int CAT_F_3TL=554;
    public final static int CAT_F_NTL=556;
    public final static int CAT_F_COMP=555;
    public final static int CAT_FIRAL=557;//Evento firma entrenador alineacion
    public final static int CAT_D_1TL=548;
    public final static int CAT_D_2TL=549;
    public final static int CAT_D_3TL=550;

    /**
     * The D, C, B, TECN and B_NO codes below are registered with reference 531, like the personal
     * fouls.
     */
    public final static int CAT_D_NTL=551;
    public final static int CAT_C_1TL=540;
    public final static int CAT_C_2TL=541;
    public final static int CAT_C_3TL=542;
    public final static int CAT_C_COMP=543;
    public final static int CAT_B_1TL=544;
    public final static int CAT_B_2TL=545;
    public final static int CAT_B_3TL=546;
    public final static int CAT_B_COMP=547;
    public final static int CAT_TECN_1TL=537;
    public final static int CAT_TECN_2TL=538;
    public final static int CAT_TECN_3TL=539;
    public final static int CAT_B_NO_1TL=559;
    public final static int CAT_B_NO_2TL=560;
    public final static int CAT_B_NO_3TL=561;
    public final static int CAT_D_COMP=563;
    public final static int CAT_B_NO_COMP=562;
    public final static int CAT_B_NO_NTL=564;


    /**
     * This is a group code, not a type code. It is passed to setcategoriaReferencia for CAT_INFGEN
     * and compared with tipo_grupo in isEventoInforme, but no Categoria is created with 521, so
     * getCategoria(521) returns null.
     */
    public final static int EVENT_GROUP_INFORMES=521;

    /**
     * Holds the catalogue in registration order. It is null until Clear assigns it, and afterwards
     * only CrearEventosDefinidos appends to it. No method here removes or replaces entries once
     * construction finishes.
     */
    private ArrayList<Categoria> _tiposCategoria;

    /**
     * Clear must run before CrearEventosDefinidos, because the latter calls add on
     * _tiposCategoria, which is null until Clear assigns it; reversing the two calls throws
     * NullPointerException at the first add. The Context is used only to resolve string resources
     * during this call and is not kept. The long descriptions therefore reflect the resources
     * active when the controller was built, and a later locale change does not reach an existing
     * instance.
     */
    public TipoCategoriaController(Context context)
    {
        Clear();
        CrearEventosDefinidos(context);
    }

    /**
     * Assigns a new empty list rather than emptying an existing one. It is private and called only
     * from the constructor, so there is no way to reset the catalogue after construction.
     */
    private void Clear()
    {
        _tiposCategoria=new ArrayList<>();
    }

    /**
     * Every block follows the same steps. It constructs the entry with its type code, sets the
     * acronym, the localized long description and the literal short description, the group
     * reference, 18 statistics arguments, two permission flags and four target flags, and then
     * appends the entry. Leaving out the final add makes the code unresolvable by getCategoria
     * even though its constant exists. tipoCategoria is reassigned to a fresh object at the start
     * of each block; reusing the old reference without new would alter an entry already in the
     * list instead of creating one.
     */
    private void CrearEventosDefinidos(Context context)
    {
        Categoria tipoCategoria;

        //INICIO PARTIDO
        tipoCategoria=new Categoria(CAT_INIPAR);
        // The acronym and short description are literals, while the long description comes from
        // R.string, so only the long text follows the device language.
        tipoCategoria.setAcronimo("INIPAR");
        tipoCategoria.setDescripcion(context.getString(R.string.categoria_inicio_partido));
        tipoCategoria.setDescripcionCorta("In.Part");
        // Boundary entries pass -1 instead of one of the shared group codes used further down
        // (523, 524, 525, 531 and EVENT_GROUP_INFORMES).
        tipoCategoria.setcategoriaReferencia(-1);
        // All 18 statistics arguments are zero here, as they are for the other boundary, timeout,
        // signature and private entries. The scoring, rebound and foul entries further down set
        // specific positions instead.
        tipoCategoria.setDatosEstadisticos(0,0,0,0,0,0,0,0,0,0,0,0,0,0,0,0,0,0);
        // INIPAR, INIPER and FINPER pass (false,false); FINPAR below passes (false,true). Apart
        // from the texts, that second flag is the only setting that differs among the four
        // boundary entries.
        tipoCategoria.setPermisos(false,false);
        tipoCategoria.setTarget(false,false,false,false);
        _tiposCategoria.add(tipoCategoria);

        //INICIO PERIODO
        tipoCategoria=new Categoria(CAT_INIPER);
        tipoCategoria.setAcronimo("INIPER");
        tipoCategoria.setDescripcion(context.getString(R.string.categoria_inicio_periodo));
        tipoCategoria.setDescripcionCorta("In.Per");
        tipoCategoria.setcategoriaReferencia(-1);
        tipoCategoria.setDatosEstadisticos(0,0,0,0,0,0,0,0,0,0,0,0,0,0,0,0,0,0);
        tipoCategoria.setPermisos(false,false);
        tipoCategoria.setTarget(false,false,false,false);
        _tiposCategoria.add(tipoCategoria);

        //FIN PERIODO
        tipoCategoria=new Categoria(CAT_FINPER);
        tipoCategoria.setAcronimo("FINPER");
        tipoCategoria.setDescripcion(context.getString(R.string.categoria_fin_periodo));
        tipoCategoria.setDescripcionCorta("Fin.Per");
        tipoCategoria.setcategoriaReferencia(-1);
        tipoCategoria.setDatosEstadisticos(0,0,0,0,0,0,0,0,0,0,0,0,0,0,0,0,0,0);
        tipoCategoria.setPermisos(false,false);
        tipoCategoria.setTarget(false,false,false,false);
        _tiposCategoria.add(tipoCategoria);

        //FIN PARTIDO
        tipoCategoria=new Categoria(CAT_FINPAR);
        tipoCategoria.setAcronimo("FINPAR");
        tipoCategoria.setDescripcion(context.getString(R.string.categoria_fin_partido));
        tipoCategoria.setDescripcionCorta("Fin.Part");
        tipoCategoria.setcategoriaReferencia(-1);
        tipoCategoria.setDatosEstadisticos(0,0,0,0,0,0,0,0,0,0,0,0,0,0,0,0,0,0);
        // This true second flag is the only non-text setting that separates FINPAR from the other
        // three boundary entries.
        tipoCategoria.setPermisos(false,true);
        tipoCategoria.setTarget(false,false,false,false);
        _tiposCategoria.add(tipoCategoria);

        //ENTRA
        tipoCategoria=new Categoria(CAT_IN);
        tipoCategoria.setAcronimo("IN");
        tipoCategoria.setDescripcion(context.getString(R.string.categoria_entra_pista));
        tipoCategoria.setDescripcionCorta("Entra");
        tipoCategoria.setcategoriaReferencia(-1);
        tipoCategoria.setDatosEstadisticos(0,0,0,0,0,0,0,0,0,0,0,0,0,0,0,0,0,0);
        // Substitutions and most in-game actions pass (true,true), unlike the (false,false) of the
        // boundaries above.
        tipoCategoria.setPermisos(true,true);
        // Only the first target flag is set, the pattern OUT and most player actions share. SIGPOS
        // and TM set only the second flag instead.
        tipoCategoria.setTarget(true,false,false,false);
        _tiposCategoria.add(tipoCategoria);

        //SIGUIENTE POSESION
        tipoCategoria=new Categoria(CAT_SIGPOS);
        tipoCategoria.setAcronimo("SIGPOS");
        tipoCategoria.setDescripcion(context.getString(R.string.categoria_siguiente_posesion));
        tipoCategoria.setDescripcionCorta("Sig.Pos");
        tipoCategoria.setcategoriaReferencia(-1);
        tipoCategoria.setDatosEstadisticos(0,0,0,0,0,0,0,0,0,0,0,0,0,0,0,0,0,0);
        tipoCategoria.setPermisos(true,true);
        // Sets only the second target flag, as TM and, further down, the coach presence entries
        // and DEFILG do.
        tipoCategoria.setTarget(false,true,false,false);
        _tiposCategoria.add(tipoCategoria);

        //SALE
        tipoCategoria=new Categoria(CAT_OUT);
        tipoCategoria.setAcronimo("OUT");
        tipoCategoria.setDescripcion(context.getString(R.string.categoria_sale_pista));
        tipoCategoria.setDescripcionCorta("Sale");
        tipoCategoria.setcategoriaReferencia(-1);
        tipoCategoria.setDatosEstadisticos(0,0,0,0,0,0,0,0,0,0,0,0,0,0,0,0,0,0);
        tipoCategoria.setPermisos(true,true);
        tipoCategoria.setTarget(true,false,false,false);
        _tiposCategoria.add(tipoCategoria);

        //TIEMPO MUERTO
        tipoCategoria=new Categoria(CAT_TM);
        tipoCategoria.setAcronimo("TM");
        tipoCategoria.setDescripcion(context.getString(R.string.categoria_tiempo_muerto));
        tipoCategoria.setDescripcionCorta("TM");
        tipoCategoria.setcategoriaReferencia(-1);
        tipoCategoria.setDatosEstadisticos(0,0,0,0,0,0,0,0,0,0,0,0,0,0,0,0,0,0);
        tipoCategoria.setPermisos(true,true);
        // Sets the second target flag, while TMTV and IR below pass all four flags false, although
        // all three have all-zero statistics and reference -1.
        tipoCategoria.setTarget(false,true,false,false);
        _tiposCategoria.add(tipoCategoria);

        //TIEMPO MUERTO TV
        tipoCategoria=new Categoria(CAT_TMTV);
        tipoCategoria.setAcronimo("TMTV");
        tipoCategoria.setDescripcion(context.getString(R.string.categoria_tiempo_television));
        tipoCategoria.setDescripcionCorta("TM TV");
        tipoCategoria.setcategoriaReferencia(-1);
        tipoCategoria.setDatosEstadisticos(0,0,0,0,0,0,0,0,0,0,0,0,0,0,0,0,0,0);
        tipoCategoria.setPermisos(true,true);
        // All target flags are false here and for IR, unlike TM just above.
        tipoCategoria.setTarget(false,false,false,false);
        _tiposCategoria.add(tipoCategoria);

        //TIEMPO MUERTO INSTANT REPLAY
        tipoCategoria=new Categoria(CAT_IR);
        tipoCategoria.setAcronimo("IR");
        tipoCategoria.setDescripcion(context.getString(R.string.categoria_tiempo_instant_replay));
        tipoCategoria.setDescripcionCorta("TM IR");
        tipoCategoria.setcategoriaReferencia(-1);
        tipoCategoria.setDatosEstadisticos(0,0,0,0,0,0,0,0,0,0,0,0,0,0,0,0,0,0);
        tipoCategoria.setPermisos(true,true);
        tipoCategoria.setTarget(false,false,false,false);
        _tiposCategoria.add(tipoCategoria);

        //ASISTENCIA
        tipoCategoria=new Categoria(CAT_AS);
        tipoCategoria.setAcronimo("AS");
        tipoCategoria.setDescripcion(context.getString(R.string.categoria_asistencia));
        tipoCategoria.setDescripcionCorta("As");
        tipoCategoria.setcategoriaReferencia(-1);
        // Only the fifteenth statistics argument is 1. TP sets the sixteenth and TR the
        // seventeenth, so each of these three entries touches a distinct position.
        tipoCategoria.setDatosEstadisticos(0,0,0,0,0,0,0,0,0,0,0,0,0,0,1,0,0,0);
        tipoCategoria.setPermisos(true,true);
        tipoCategoria.setTarget(true,false,false,false);
        _tiposCategoria.add(tipoCategoria);

        //TAPON
        tipoCategoria=new Categoria(CAT_TP);
        tipoCategoria.setAcronimo("TP");
        tipoCategoria.setDescripcion(context.getString(R.string.categoria_tapon));
        tipoCategoria.setDescripcionCorta("Tap");
        tipoCategoria.setcategoriaReferencia(-1);
        // Sixteenth position only; compare the fifteenth for AS and the seventeenth for TR.
        tipoCategoria.setDatosEstadisticos(0,0,0,0,0,0,0,0,0,0,0,0,0,0,0,1,0,0);
        tipoCategoria.setPermisos(true,true);
        tipoCategoria.setTarget(true,false,false,false);
        _tiposCategoria.add(tipoCategoria);

        //TAPON RECIBIDO
        tipoCategoria=new Categoria(CAT_TR);
        tipoCategoria.setAcronimo("TR");
        tipoCategoria.setDescripcion(context.getString(R.string.categoria_tapon_recibido));
        tipoCategoria.setDescripcionCorta("Tap Rec");
        tipoCategoria.setcategoriaReferencia(-1);
        // Seventeenth position only; TP just above uses the sixteenth.
        tipoCategoria.setDatosEstadisticos(0,0,0,0,0,0,0,0,0,0,0,0,0,0,0,0,1,0);
        tipoCategoria.setPermisos(true,true);
        tipoCategoria.setTarget(true,false,false,false);
        _tiposCategoria.add(tipoCategoria);

        //CATQ 2P
        tipoCategoria=new Categoria(CAT_CATQD2);
        tipoCategoria.setAcronimo("CATQD2");
        tipoCategoria.setDescripcion(context.getString(R.string.categoria_contraataque_2pt));
        tipoCategoria.setDescripcionCorta("CAtq 2pt");
        tipoCategoria.setcategoriaReferencia(-1);
        // All six CATQ entries set only the eighteenth argument and share the same reference,
        // permissions and targets. Only the type code, acronym and texts tell them apart.
        tipoCategoria.setDatosEstadisticos(0,0,0,0,0,0,0,0,0,0,0,0,0,0,0,0,0,1);
        tipoCategoria.setPermisos(true,true);
        tipoCategoria.setTarget(true,false,false,false);
        _tiposCategoria.add(tipoCategoria);

        //CATQ 3P
        tipoCategoria=new Categoria(CAT_CATQD3);
        tipoCategoria.setAcronimo("CATQD3");
        tipoCategoria.setDescripcion(context.getString(R.string.categoria_contraataque_3pt));
        tipoCategoria.setDescripcionCorta("CAtq 3pt");
        tipoCategoria.setcategoriaReferencia(-1);
        tipoCategoria.setDatosEstadisticos(0,0,0,0,0,0,0,0,0,0,0,0,0,0,0,0,0,1);
        tipoCategoria.setPermisos(true,true);
        tipoCategoria.setTarget(true,false,false,false);
        _tiposCategoria.add(tipoCategoria);

        //CATQ F2
        tipoCategoria=new Categoria(CAT_CATQF2);
        tipoCategoria.setAcronimo("CATQF2");
        tipoCategoria.setDescripcion(context.getString(R.string.categoria_contraataque_int_2pt));
        tipoCategoria.setDescripcionCorta("CAtq Int 2pt");
        tipoCategoria.setcategoriaReferencia(-1);
        // Same statistics and flags as CATQD2; only the code and texts differ.
        tipoCategoria.setDatosEstadisticos(0,0,0,0,0,0,0,0,0,0,0,0,0,0,0,0,0,1);
        tipoCategoria.setPermisos(true,true);
        tipoCategoria.setTarget(true,false,false,false);
        _tiposCategoria.add(tipoCategoria);

        //CATQ F3
        tipoCategoria=new Categoria(CAT_CATQF3);
        tipoCategoria.setAcronimo("CATQF3");
        tipoCategoria.setDescripcion(context.getString(R.string.categoria_contraataque_int_3pt));
        tipoCategoria.setDescripcionCorta("CAtq Int 3pt");
        tipoCategoria.setcategoriaReferencia(-1);
        tipoCategoria.setDatosEstadisticos(0,0,0,0,0,0,0,0,0,0,0,0,0,0,0,0,0,1);
        tipoCategoria.setPermisos(true,true);
        tipoCategoria.setTarget(true,false,false,false);
        _tiposCategoria.add(tipoCategoria);

        //CATQ FR
        tipoCategoria=new Categoria(CAT_CATQFR);
        tipoCategoria.setAcronimo("CATQFR");
        tipoCategoria.setDescripcion(context.getString(R.string.categoria_contraataque_fr));
        tipoCategoria.setDescripcionCorta("CAtq FR");
        tipoCategoria.setcategoriaReferencia(-1);
        tipoCategoria.setDatosEstadisticos(0,0,0,0,0,0,0,0,0,0,0,0,0,0,0,0,0,1);
        tipoCategoria.setPermisos(true,true);
        tipoCategoria.setTarget(true,false,false,false);
        _tiposCategoria.add(tipoCategoria);

        //CATQ PERD
        tipoCategoria=new Categoria(CAT_CATQPERD);
        tipoCategoria.setAcronimo("CATQPERD");
        tipoCategoria.setDescripcion(context.getString(R.string.categoria_contraataque_perd));
        tipoCategoria.setDescripcionCorta("CAtq Perd");
        tipoCategoria.setcategoriaReferencia(-1);
        // The last of the six CATQ entries, again with only the eighteenth position set.
        tipoCategoria.setDatosEstadisticos(0,0,0,0,0,0,0,0,0,0,0,0,0,0,0,0,0,1);
        tipoCategoria.setPermisos(true,true);
        tipoCategoria.setTarget(true,false,false,false);
        _tiposCategoria.add(tipoCategoria);

        //FALTA RECIBIDA
        tipoCategoria=new Categoria(CAT_FR);
        tipoCategoria.setAcronimo("FR");
        tipoCategoria.setDescripcion(context.getString(R.string.categoria_falta_recibida));
        tipoCategoria.setDescripcionCorta("Fal Rec");
        tipoCategoria.setcategoriaReferencia(-1);
        // Only the fourteenth position is 1. No other entry in the catalogue sets it.
        tipoCategoria.setDatosEstadisticos(0,0,0,0,0,0,0,0,0,0,0,0,0,1,0,0,0,0);
        tipoCategoria.setPermisos(true,true);
        tipoCategoria.setTarget(true,false,false,false);
        _tiposCategoria.add(tipoCategoria);

        //PERDIDA
        tipoCategoria=new Categoria(CAT_PER);
        tipoCategoria.setAcronimo("PER");
        tipoCategoria.setDescripcion(context.getString(R.string.categoria_perdida));
        tipoCategoria.setDescripcionCorta("Perd");
        tipoCategoria.setcategoriaReferencia(-1);
        // Sets the ninth position, which VIOL also sets. REC sets the tenth instead.
        tipoCategoria.setDatosEstadisticos(0,0,0,0,0,0,0,0,1,0,0,0,0,0,0,0,0,0);
        tipoCategoria.setPermisos(true,true);
        // PER, REC, RO and RD set both the first and second target flags; VIOL, which shares PER's
        // statistics, sets only the first.
        tipoCategoria.setTarget(true,true,false,false);
        _tiposCategoria.add(tipoCategoria);

        //RECUPERACION
        tipoCategoria=new Categoria(CAT_REC);
        tipoCategoria.setAcronimo("REC");
        tipoCategoria.setDescripcion(context.getString(R.string.categoria_recuperacion));
        tipoCategoria.setDescripcionCorta("Rec");
        tipoCategoria.setcategoriaReferencia(-1);
        // Tenth position only; PER above uses the ninth.
        tipoCategoria.setDatosEstadisticos(0,0,0,0,0,0,0,0,0,1,0,0,0,0,0,0,0,0);
        tipoCategoria.setPermisos(true,true);
        tipoCategoria.setTarget(true,true,false,false);
        _tiposCategoria.add(tipoCategoria);

        //VIOLACION
        tipoCategoria=new Categoria(CAT_VIOL);
        tipoCategoria.setAcronimo("VIOL");
        tipoCategoria.setDescripcion(context.getString(R.string.categoria_violacion));
        tipoCategoria.setDescripcionCorta("Viol");
        tipoCategoria.setcategoriaReferencia(-1);
        // Same statistics vector as PER, but only the first target flag.
        tipoCategoria.setDatosEstadisticos(0,0,0,0,0,0,0,0,1,0,0,0,0,0,0,0,0,0);
        tipoCategoria.setPermisos(true,true);
        tipoCategoria.setTarget(true,false,false,false);
        _tiposCategoria.add(tipoCategoria);

        //
        //CANASTA TL
        //
        tipoCategoria=new Categoria(CAT_DTL);
        tipoCategoria.setAcronimo("DTL");
        tipoCategoria.setDescripcion(context.getString(R.string.categoria_canasta_de_tl));
        tipoCategoria.setDescripcionCorta("TL");
        // Reference 524 is shared by the shot entries: DTL, D2, MA, PD, D3, FTL, F2, MF, PF, F3
        // and the 3x3 D1 and F1.
        tipoCategoria.setcategoriaReferencia(524);
        // A made free throw sets positions 1, 4 and 11 to 1. FTL sets only position 1, so a make
        // and its miss share the first position and the make adds positions 4 and 11. The same
        // pattern holds one step over for D2/F2 (2 and 5, with 11=2) and D3/F3 (3 and 6, with
        // 11=3).
        tipoCategoria.setDatosEstadisticos(1,0,0,1,0,0,0,0,0,0,1,0,0,0,0,0,0,0);
        tipoCategoria.setPermisos(true,true);
        tipoCategoria.setTarget(true,false,false,false);
        _tiposCategoria.add(tipoCategoria);

        //CANASTA 2PT
        tipoCategoria=new Categoria(CAT_D2);
        tipoCategoria.setAcronimo("D2");
        tipoCategoria.setDescripcion(context.getString(R.string.categoria_canasta_de_2));
        tipoCategoria.setDescripcionCorta("2pt");
        tipoCategoria.setcategoriaReferencia(524);
        // Positions 2 and 5 are 1 and position 11 is 2. MA and PD below repeat this exact vector,
        // so those three differ only in code and texts.
        tipoCategoria.setDatosEstadisticos(0,1,0,0,1,0,0,0,0,0,2,0,0,0,0,0,0,0);
        tipoCategoria.setPermisos(true,true);
        tipoCategoria.setTarget(true,false,false,false);
        _tiposCategoria.add(tipoCategoria);

        //MATE
        tipoCategoria=new Categoria(CAT_MA);
        tipoCategoria.setAcronimo("MA");
        tipoCategoria.setDescripcion(context.getString(R.string.categoria_mate));
        tipoCategoria.setDescripcionCorta("Mate");
        tipoCategoria.setcategoriaReferencia(524);
        // Identical to D2's vector and flags.
        tipoCategoria.setDatosEstadisticos(0,1,0,0,1,0,0,0,0,0,2,0,0,0,0,0,0,0);
        tipoCategoria.setPermisos(true,true);
        tipoCategoria.setTarget(true,false,false,false);
        _tiposCategoria.add(tipoCategoria);

        //PALMEO DENTRO
        tipoCategoria=new Categoria(CAT_PD);
        tipoCategoria.setAcronimo("PD");
        tipoCategoria.setDescripcion(context.getString(R.string.categoria_palmeo_dentro));
        tipoCategoria.setDescripcionCorta("Palm");
        tipoCategoria.setcategoriaReferencia(524);
        // Identical to D2's vector and flags.
        tipoCategoria.setDatosEstadisticos(0,1,0,0,1,0,0,0,0,0,2,0,0,0,0,0,0,0);
        tipoCategoria.setPermisos(true,true);
        tipoCategoria.setTarget(true,false,false,false);
        _tiposCategoria.add(tipoCategoria);

        //CANASTA 3PT
        tipoCategoria=new Categoria(CAT_D3);
        tipoCategoria.setAcronimo("D3");
        tipoCategoria.setDescripcion(context.getString(R.string.categoria_canasta_de_3));
        tipoCategoria.setDescripcionCorta("3pt");
        tipoCategoria.setcategoriaReferencia(524);
        // Positions 3 and 6 are 1 and position 11 is 3, the largest value any entry passes in that
        // position.
        tipoCategoria.setDatosEstadisticos(0,0,1,0,0,1,0,0,0,0,3,0,0,0,0,0,0,0);
        tipoCategoria.setPermisos(true,true);
        tipoCategoria.setTarget(true,false,false,false);
        _tiposCategoria.add(tipoCategoria);

        //FLTL
        tipoCategoria=new Categoria(CAT_FTL);
        tipoCategoria.setAcronimo("FTL");
        tipoCategoria.setDescripcion(context.getString(R.string.categoria_intento_fallado_de_tl));
        tipoCategoria.setDescripcionCorta("Int TL");
        tipoCategoria.setcategoriaReferencia(524);
        // Only position 1. Compare DTL, which adds positions 4 and 11 for the make.
        tipoCategoria.setDatosEstadisticos(1,0,0,0,0,0,0,0,0,0,0,0,0,0,0,0,0,0);
        tipoCategoria.setPermisos(true,true);
        tipoCategoria.setTarget(true,false,false,false);
        _tiposCategoria.add(tipoCategoria);

        //FALLO 2PT
        tipoCategoria=new Categoria(CAT_F2);
        tipoCategoria.setAcronimo("F2");
        tipoCategoria.setDescripcion(context.getString(R.string.categoria_intento_fallado_de_2));
        tipoCategoria.setDescripcionCorta("Int 2pt");
        tipoCategoria.setcategoriaReferencia(524);
        // Only position 2; MF and PF below repeat this vector.
        tipoCategoria.setDatosEstadisticos(0,1,0,0,0,0,0,0,0,0,0,0,0,0,0,0,0,0);
        tipoCategoria.setPermisos(true,true);
        tipoCategoria.setTarget(true,false,false,false);
        _tiposCategoria.add(tipoCategoria);

        //MATE FUERA
        tipoCategoria=new Categoria(CAT_MF);
        tipoCategoria.setAcronimo("MF");
        tipoCategoria.setDescripcion(context.getString(R.string.categoria_mate_fuera));
        tipoCategoria.setDescripcionCorta("Int Mat");
        tipoCategoria.setcategoriaReferencia(524);
        // Same vector as F2.
        tipoCategoria.setDatosEstadisticos(0,1,0,0,0,0,0,0,0,0,0,0,0,0,0,0,0,0);
        tipoCategoria.setPermisos(true,true);
        tipoCategoria.setTarget(true,false,false,false);
        _tiposCategoria.add(tipoCategoria);

        //PALMEO FUERA
        tipoCategoria=new Categoria(CAT_PF);
        tipoCategoria.setAcronimo("PF");
        tipoCategoria.setDescripcion(context.getString(R.string.categoria_palmeo_fuera));
        tipoCategoria.setDescripcionCorta("Int Palm");
        tipoCategoria.setcategoriaReferencia(524);
        // Same vector as F2.
        tipoCategoria.setDatosEstadisticos(0,1,0,0,0,0,0,0,0,0,0,0,0,0,0,0,0,0);
        tipoCategoria.setPermisos(true,true);
        tipoCategoria.setTarget(true,false,false,false);
        _tiposCategoria.add(tipoCategoria);

        //FALLO 3PT
        tipoCategoria=new Categoria(CAT_F3);
        tipoCategoria.setAcronimo("F3");
        tipoCategoria.setDescripcion(context.getString(R.string.categoria_intento_fallado_de_3));
        tipoCategoria.setDescripcionCorta("Int 3");
        tipoCategoria.setcategoriaReferencia(524);
        // Only position 3, the miss counterpart of D3.
        tipoCategoria.setDatosEstadisticos(0,0,1,0,0,0,0,0,0,0,0,0,0,0,0,0,0,0);
        tipoCategoria.setPermisos(true,true);
        tipoCategoria.setTarget(true,false,false,false);
        _tiposCategoria.add(tipoCategoria);


        //REBOTE OFENSIVO
        tipoCategoria=new Categoria(CAT_RO);
        tipoCategoria.setAcronimo("RO");
        tipoCategoria.setDescripcion(context.getString(R.string.categoria_rebote_ofensivo));
        tipoCategoria.setDescripcionCorta("Reb O");
        // Reference 525 is used only by RO and RD. RO sets position 8 and RD position 7.
        tipoCategoria.setcategoriaReferencia(525);
        tipoCategoria.setDatosEstadisticos(0,0,0,0,0,0,0,1,0,0,0,0,0,0,0,0,0,0);
        tipoCategoria.setPermisos(true,true);
        tipoCategoria.setTarget(true,true,false,false);
        _tiposCategoria.add(tipoCategoria);

        //REBOTE DEFENSIVO
        tipoCategoria=new Categoria(CAT_RD);
        tipoCategoria.setAcronimo("RD");
        tipoCategoria.setDescripcion(context.getString(R.string.categoria_rebote_defensivo));
        tipoCategoria.setDescripcionCorta("Reb D");
        tipoCategoria.setcategoriaReferencia(525);
        // Seventh position, one before RO's eighth.
        tipoCategoria.setDatosEstadisticos(0,0,0,0,0,0,1,0,0,0,0,0,0,0,0,0,0,0);
        tipoCategoria.setPermisos(true,true);
        tipoCategoria.setTarget(true,true,false,false);
        _tiposCategoria.add(tipoCategoria);

        //P1
        tipoCategoria=new Categoria(CAT_P1);
        tipoCategoria.setAcronimo("P1");
        tipoCategoria.setDescripcion(context.getString(R.string.categoria_personal_1tl));
        tipoCategoria.setDescripcionCorta("P 1TL");
        // Reference 531 groups the foul entries from here down to the 3x3 fouls, plus GD and SERV.
        tipoCategoria.setcategoriaReferencia(531);
        // Positions 12 and 13 are 1. The "no" variants (PI, UI, DI, TI) and all altercation, coach
        // and bench entries set only position 12. U3x3 and D3x3 put 2 in position 13.
        tipoCategoria.setDatosEstadisticos(0,0,0,0,0,0,0,0,0,0,0,1,1,0,0,0,0,0);
        tipoCategoria.setPermisos(true,true);
        // Personal, unsportsmanlike, technical and offensive fouls pass (true,false,false,true).
        // The D and F entries add the third flag, the coach and bench entries drop the first, and
        // F3x3 sets the second flag instead of the first.
        tipoCategoria.setTarget(true,false,false,true);
        _tiposCategoria.add(tipoCategoria);

        //P2
        tipoCategoria=new Categoria(CAT_P2);
        tipoCategoria.setAcronimo("P2");
        tipoCategoria.setDescripcion(context.getString(R.string.categoria_personal_2tl));
        tipoCategoria.setDescripcionCorta("P 2TL");
        tipoCategoria.setcategoriaReferencia(531);
        tipoCategoria.setDatosEstadisticos(0,0,0,0,0,0,0,0,0,0,0,1,1,0,0,0,0,0);
        tipoCategoria.setPermisos(true,true);
        tipoCategoria.setTarget(true,false,false,true);
        _tiposCategoria.add(tipoCategoria);

        //P3
        tipoCategoria=new Categoria(CAT_P3);
        tipoCategoria.setAcronimo("P3");
        tipoCategoria.setDescripcion(context.getString(R.string.categoria_personal_3tl));
        tipoCategoria.setDescripcionCorta("P 3TL");
        tipoCategoria.setcategoriaReferencia(531);
        tipoCategoria.setDatosEstadisticos(0,0,0,0,0,0,0,0,0,0,0,1,1,0,0,0,0,0);
        tipoCategoria.setPermisos(true,true);
        tipoCategoria.setTarget(true,false,false,true);
        _tiposCategoria.add(tipoCategoria);

        //PCOMP
        tipoCategoria=new Categoria(CAT_PC);
        tipoCategoria.setAcronimo("PC");
        tipoCategoria.setDescripcion(context.getString(R.string.categoria_personal_tl_comp));
        tipoCategoria.setDescripcionCorta("P Comp");
        tipoCategoria.setcategoriaReferencia(531);
        tipoCategoria.setDatosEstadisticos(0,0,0,0,0,0,0,0,0,0,0,1,1,0,0,0,0,0);
        tipoCategoria.setPermisos(true,true);
        tipoCategoria.setTarget(true,false,false,true);
        _tiposCategoria.add(tipoCategoria);

        //P NO FEQ
        tipoCategoria=new Categoria(CAT_PI);
        tipoCategoria.setAcronimo("PI");
        tipoCategoria.setDescripcion(context.getString(R.string.categoria_personal_no_feq));
        tipoCategoria.setDescripcionCorta("P NoEq");
        tipoCategoria.setcategoriaReferencia(531);
        // Position 13 is 0 here, unlike the other personal entries.
        tipoCategoria.setDatosEstadisticos(0,0,0,0,0,0,0,0,0,0,0,1,0,0,0,0,0,0);
        tipoCategoria.setPermisos(true,true);
        tipoCategoria.setTarget(true,false,false,true);
        _tiposCategoria.add(tipoCategoria);

        //PNO TL
        tipoCategoria=new Categoria(CAT_PNTL);
        tipoCategoria.setAcronimo("PNTL");
        tipoCategoria.setDescripcion(context.getString(R.string.categoria_personal_no_tl));
        tipoCategoria.setDescripcionCorta("P 0TL");
        tipoCategoria.setcategoriaReferencia(531);
        // PNTL keeps position 13 set, like P1–P3 and PC, unlike PI.
        tipoCategoria.setDatosEstadisticos(0,0,0,0,0,0,0,0,0,0,0,1,1,0,0,0,0,0);
        tipoCategoria.setPermisos(true,true);
        tipoCategoria.setTarget(true,false,false,true);
        _tiposCategoria.add(tipoCategoria);

        //U 1TL
        tipoCategoria=new Categoria(CAT_U1);
        tipoCategoria.setAcronimo("U1");
        tipoCategoria.setDescripcion(context.getString(R.string.categoria_antidep_1tl));
        tipoCategoria.setDescripcionCorta("U 1TL");
        tipoCategoria.setcategoriaReferencia(531);
        tipoCategoria.setDatosEstadisticos(0,0,0,0,0,0,0,0,0,0,0,1,1,0,0,0,0,0);
        tipoCategoria.setPermisos(true,true);
        tipoCategoria.setTarget(true,false,false,true);
        _tiposCategoria.add(tipoCategoria);


        //U 2TL
        tipoCategoria=new Categoria(CAT_U2);
        tipoCategoria.setAcronimo("U2");
        tipoCategoria.setDescripcion(context.getString(R.string.categoria_antidep_2tl));
        tipoCategoria.setDescripcionCorta("U 2TL");
        tipoCategoria.setcategoriaReferencia(531);
        tipoCategoria.setDatosEstadisticos(0,0,0,0,0,0,0,0,0,0,0,1,1,0,0,0,0,0);
        tipoCategoria.setPermisos(true,true);
        tipoCategoria.setTarget(true,false,false,true);
        _tiposCategoria.add(tipoCategoria);

        //U 3TL
        tipoCategoria=new Categoria(CAT_U3);
        tipoCategoria.setAcronimo("U3");
        tipoCategoria.setDescripcion(context.getString(R.string.categoria_antidep_3tl));
        tipoCategoria.setDescripcionCorta("U 3TL");
        tipoCategoria.setcategoriaReferencia(531);
        tipoCategoria.setDatosEstadisticos(0,0,0,0,0,0,0,0,0,0,0,1,1,0,0,0,0,0);
        tipoCategoria.setPermisos(true,true);
        tipoCategoria.setTarget(true,false,false,true);
        _tiposCategoria.add(tipoCategoria);

        //UCOMP
        tipoCategoria=new Categoria(CAT_UC);
        tipoCategoria.setAcronimo("UC");
        tipoCategoria.setDescripcion(context.getString(R.string.categoria_antidep_tl_comp));
        tipoCategoria.setDescripcionCorta("U Comp");
        tipoCategoria.setcategoriaReferencia(531);
        tipoCategoria.setDatosEstadisticos(0,0,0,0,0,0,0,0,0,0,0,1,1,0,0,0,0,0);
        tipoCategoria.setPermisos(true,true);
        tipoCategoria.setTarget(true,false,false,true);
        _tiposCategoria.add(tipoCategoria);

        //U NOFEQ
        tipoCategoria=new Categoria(CAT_UI);
        tipoCategoria.setAcronimo("UI");
        tipoCategoria.setDescripcion(context.getString(R.string.categoria_antidep_no_feq));
        tipoCategoria.setDescripcionCorta("U NoEq");
        tipoCategoria.setcategoriaReferencia(531);
        // Position 13 is 0, matching PI rather than the other U entries.
        tipoCategoria.setDatosEstadisticos(0,0,0,0,0,0,0,0,0,0,0,1,0,0,0,0,0,0);
        tipoCategoria.setPermisos(true,true);
        tipoCategoria.setTarget(true,false,false,true);
        _tiposCategoria.add(tipoCategoria);
        
        //FALTA ATAQUE
        tipoCategoria=new Categoria(CAT_AT);
        tipoCategoria.setAcronimo("AT");
        tipoCategoria.setDescripcion(context.getString(R.string.categoria_falta_ataque));
        tipoCategoria.setDescripcionCorta("P Atq");
        tipoCategoria.setcategoriaReferencia(531);
        // AT uses the same statistics and flags as the personal fouls.
        tipoCategoria.setDatosEstadisticos(0,0,0,0,0,0,0,0,0,0,0,1,1,0,0,0,0,0);
        tipoCategoria.setPermisos(true,true);
        tipoCategoria.setTarget(true,false,false,true);
        _tiposCategoria.add(tipoCategoria);

        //DESCALIF INST
        tipoCategoria=new Categoria(CAT_D);
        tipoCategoria.setAcronimo("D");
        tipoCategoria.setDescripcion(context.getString(R.string.categoria_descalif));
        tipoCategoria.setDescripcionCorta("D");
        tipoCategoria.setcategoriaReferencia(531);
        tipoCategoria.setDatosEstadisticos(0,0,0,0,0,0,0,0,0,0,0,1,1,0,0,0,0,0);
        tipoCategoria.setPermisos(true,true);
        // The disqualification entries set the third target flag on top of the personal-foul
        // pattern, giving (true,false,true,true).
        tipoCategoria.setTarget(true,false,true,true);
        _tiposCategoria.add(tipoCategoria);
        
        //D1TL
        tipoCategoria=new Categoria(CAT_D_1TL);
        tipoCategoria.setAcronimo("D1TL");
        tipoCategoria.setDescripcion(context.getString(R.string.categoria_descalif_1tl));
        tipoCategoria.setDescripcionCorta("D 1TL");
        tipoCategoria.setcategoriaReferencia(531);
        tipoCategoria.setDatosEstadisticos(0,0,0,0,0,0,0,0,0,0,0,1,1,0,0,0,0,0);
        tipoCategoria.setPermisos(true,true);
        tipoCategoria.setTarget(true,false,true,true);
        _tiposCategoria.add(tipoCategoria);

        //D2TL
        tipoCategoria=new Categoria(CAT_D_2TL);
        tipoCategoria.setAcronimo("D2TL");
        tipoCategoria.setDescripcion(context.getString(R.string.categoria_descalif_2tl));
        tipoCategoria.setDescripcionCorta("D 2TL");
        tipoCategoria.setcategoriaReferencia(531);
        tipoCategoria.setDatosEstadisticos(0,0,0,0,0,0,0,0,0,0,0,1,1,0,0,0,0,0);
        tipoCategoria.setPermisos(true,true);
        tipoCategoria.setTarget(true,false,true,true);
        _tiposCategoria.add(tipoCategoria);

        //D3TL
        tipoCategoria=new Categoria(CAT_D_3TL);
        tipoCategoria.setAcronimo("D3TL");
        tipoCategoria.setDescripcion(context.getString(R.string.categoria_descalif_3tl));
        tipoCategoria.setDescripcionCorta("D 3TL");
        tipoCategoria.setcategoriaReferencia(531);
        tipoCategoria.setDatosEstadisticos(0,0,0,0,0,0,0,0,0,0,0,1,1,0,0,0,0,0);
        tipoCategoria.setPermisos(true,true);
        tipoCategoria.setTarget(true,false,true,true);
        _tiposCategoria.add(tipoCategoria);

        //DNTL
        tipoCategoria=new Categoria(CAT_D_NTL);
        tipoCategoria.setAcronimo("DNTL");
        tipoCategoria.setDescripcion(context.getString(R.string.categoria_descalif_no_tl));
        tipoCategoria.setDescripcionCorta("D 0TL");
        tipoCategoria.setcategoriaReferencia(531);
        tipoCategoria.setDatosEstadisticos(0,0,0,0,0,0,0,0,0,0,0,1,1,0,0,0,0,0);
        tipoCategoria.setPermisos(true,true);
        tipoCategoria.setTarget(true,false,true,true);
        _tiposCategoria.add(tipoCategoria);

        //D NO FEQ
        tipoCategoria=new Categoria(CAT_DI);
        tipoCategoria.setAcronimo("DI");
        tipoCategoria.setDescripcion(context.getString(R.string.categoria_descalif_no_feq));
        tipoCategoria.setDescripcionCorta("D NoEq");
        tipoCategoria.setcategoriaReferencia(531);
        // Position 13 is 0, as for the other "no" variants.
        tipoCategoria.setDatosEstadisticos(0,0,0,0,0,0,0,0,0,0,0,1,0,0,0,0,0,0);
        tipoCategoria.setPermisos(true,true);
        tipoCategoria.setTarget(true,false,true,true);
        _tiposCategoria.add(tipoCategoria);


        //DCOMP
        tipoCategoria=new Categoria(CAT_D_COMP);
        // The acronym is "DC", whereas the other compensation entries use "PC", "UC", "TC",
        // "FCOMP", "CCOMP" and "BCOMP". The acronym is independent of the constant's name.
        tipoCategoria.setAcronimo("DC");
        tipoCategoria.setDescripcion(context.getString(R.string.categoria_descalif_comp));
        tipoCategoria.setDescripcionCorta("D Comp");
        tipoCategoria.setcategoriaReferencia(531);
        tipoCategoria.setDatosEstadisticos(0,0,0,0,0,0,0,0,0,0,0,1,1,0,0,0,0,0);
        tipoCategoria.setPermisos(true,true);
        tipoCategoria.setTarget(true,false,true,true);
        _tiposCategoria.add(tipoCategoria);

        //TECN
        tipoCategoria=new Categoria(CAT_TECN);
        tipoCategoria.setAcronimo("TECN");
        tipoCategoria.setDescripcion(context.getString(R.string.categoria_tecnica));
        tipoCategoria.setDescripcionCorta("T");
        tipoCategoria.setcategoriaReferencia(531);
        // The TECN entries keep positions 12 and 13 like the personal fouls. The C and B entries
        // further down set only position 12.
        tipoCategoria.setDatosEstadisticos(0,0,0,0,0,0,0,0,0,0,0,1,1,0,0,0,0,0);
        tipoCategoria.setPermisos(true,true);
        tipoCategoria.setTarget(true,false,false,true);
        _tiposCategoria.add(tipoCategoria);

        //TECN 1TL
        tipoCategoria=new Categoria(CAT_TECN_1TL);
        // The acronyms use a "T" prefix ("T1TL" to "T3TL") rather than the constant's "TECN".
        tipoCategoria.setAcronimo("T1TL");
        tipoCategoria.setDescripcion(context.getString(R.string.categoria_tecnica_1tl));
        tipoCategoria.setDescripcionCorta("T 1TL");
        tipoCategoria.setcategoriaReferencia(531);
        tipoCategoria.setDatosEstadisticos(0,0,0,0,0,0,0,0,0,0,0,1,1,0,0,0,0,0);
        tipoCategoria.setPermisos(true,true);
        tipoCategoria.setTarget(true,false,false,true);
        _tiposCategoria.add(tipoCategoria);

        //TECN 2TL
        tipoCategoria=new Categoria(CAT_TECN_2TL);
        tipoCategoria.setAcronimo("T2TL");
        tipoCategoria.setDescripcion(context.getString(R.string.categoria_tecnica_2tl));
        tipoCategoria.setDescripcionCorta("T 2TL");
        tipoCategoria.setcategoriaReferencia(531);
        tipoCategoria.setDatosEstadisticos(0,0,0,0,0,0,0,0,0,0,0,1,1,0,0,0,0,0);
        tipoCategoria.setPermisos(true,true);
        tipoCategoria.setTarget(true,false,false,true);
        _tiposCategoria.add(tipoCategoria);

        //TECN 3TL
        tipoCategoria=new Categoria(CAT_TECN_3TL);
        tipoCategoria.setAcronimo("T3TL");
        tipoCategoria.setDescripcion(context.getString(R.string.categoria_tecnica_3tl));
        tipoCategoria.setDescripcionCorta("T 3TL");
        tipoCategoria.setcategoriaReferencia(531);
        tipoCategoria.setDatosEstadisticos(0,0,0,0,0,0,0,0,0,0,0,1,1,0,0,0,0,0);
        tipoCategoria.setPermisos(true,true);
        tipoCategoria.setTarget(true,false,false,true);
        _tiposCategoria.add(tipoCategoria);

        //TECN COMP
        tipoCategoria=new Categoria(CAT_TC);
        tipoCategoria.setAcronimo("TC");
        tipoCategoria.setDescripcion(context.getString(R.string.categoria_tec_compen));
        tipoCategoria.setDescripcionCorta("T Comp");
        tipoCategoria.setcategoriaReferencia(531);
        tipoCategoria.setDatosEstadisticos(0,0,0,0,0,0,0,0,0,0,0,1,1,0,0,0,0,0);
        tipoCategoria.setPermisos(true,true);
        tipoCategoria.setTarget(true,false,false,true);
        _tiposCategoria.add(tipoCategoria);

        //TECN NO FEQ
        tipoCategoria=new Categoria(CAT_TI);
        // Uses its own acronym, distinct from "TC" of CAT_TC above, so lookup by acronym or by
        // type separates the two.
        tipoCategoria.setAcronimo("TI");
        tipoCategoria.setDescripcion(context.getString(R.string.categoria_tec_no_feq));
        tipoCategoria.setDescripcionCorta("T NoEq");
        tipoCategoria.setcategoriaReferencia(531);
        tipoCategoria.setDatosEstadisticos(0,0,0,0,0,0,0,0,0,0,0,1,0,0,0,0,0,0);
        tipoCategoria.setPermisos(true,true);
        tipoCategoria.setTarget(true,false,false,true);
        _tiposCategoria.add(tipoCategoria);

        //ALTERCADO
        tipoCategoria=new Categoria(CAT_F);
        tipoCategoria.setAcronimo("F");
        tipoCategoria.setDescripcion(context.getString(R.string.categoria_altercado));
        tipoCategoria.setDescripcionCorta("F");
        tipoCategoria.setcategoriaReferencia(531);
        // Altercation entries set only position 12, while the D entries set both 12 and 13.
        tipoCategoria.setDatosEstadisticos(0,0,0,0,0,0,0,0,0,0,0,1,0,0,0,0,0,0);
        tipoCategoria.setPermisos(true,true);
        // The targets match the D entries' (true,false,true,true), not the personal fouls'.
        tipoCategoria.setTarget(true,false,true,true);
        _tiposCategoria.add(tipoCategoria);

        //F1TL
        tipoCategoria=new Categoria(CAT_F_1TL);
        tipoCategoria.setAcronimo("F1TL");
        tipoCategoria.setDescripcion(context.getString(R.string.categoria_altercado_1tl));
        tipoCategoria.setDescripcionCorta("F 1TL");
        tipoCategoria.setcategoriaReferencia(531);
        tipoCategoria.setDatosEstadisticos(0,0,0,0,0,0,0,0,0,0,0,1,0,0,0,0,0,0);
        tipoCategoria.setPermisos(true,true);
        tipoCategoria.setTarget(true,false,true,true);
        _tiposCategoria.add(tipoCategoria);

        //F2TL
        tipoCategoria=new Categoria(CAT_F_2TL);
        tipoCategoria.setAcronimo("F2TL");
        tipoCategoria.setDescripcion(context.getString(R.string.categoria_altercado_2tl));
        tipoCategoria.setDescripcionCorta("F 2TL");
        tipoCategoria.setcategoriaReferencia(531);
        tipoCategoria.setDatosEstadisticos(0,0,0,0,0,0,0,0,0,0,0,1,0,0,0,0,0,0);
        tipoCategoria.setPermisos(true,true);
        tipoCategoria.setTarget(true,false,true,true);
        _tiposCategoria.add(tipoCategoria);

        //F3TL
        tipoCategoria=new Categoria(CAT_F_3TL);
        tipoCategoria.setAcronimo("F3TL");
        tipoCategoria.setDescripcion(context.getString(R.string.categoria_altercado_3tl));
        tipoCategoria.setDescripcionCorta("F 3TL");
        tipoCategoria.setcategoriaReferencia(531);
        tipoCategoria.setDatosEstadisticos(0,0,0,0,0,0,0,0,0,0,0,1,0,0,0,0,0,0);
        tipoCategoria.setPermisos(true,true);
        tipoCategoria.setTarget(true,false,true,true);
        _tiposCategoria.add(tipoCategoria);

        //FCOMP
        tipoCategoria=new Categoria(CAT_F_COMP);
        tipoCategoria.setAcronimo("FCOMP");
        tipoCategoria.setDescripcion(context.getString(R.string.categoria_altercado_tl_comp));
        tipoCategoria.setDescripcionCorta("F Comp");
        tipoCategoria.setcategoriaReferencia(531);
        tipoCategoria.setDatosEstadisticos(0,0,0,0,0,0,0,0,0,0,0,1,0,0,0,0,0,0);
        tipoCategoria.setPermisos(true,true);
        tipoCategoria.setTarget(true,false,true,true);
        _tiposCategoria.add(tipoCategoria);

        //FNTL
        tipoCategoria=new Categoria(CAT_F_NTL);
        tipoCategoria.setAcronimo("FNTL");
        tipoCategoria.setDescripcion(context.getString(R.string.categoria_altercado_no_tl));
        tipoCategoria.setDescripcionCorta("F 0TL");
        tipoCategoria.setcategoriaReferencia(531);
        tipoCategoria.setDatosEstadisticos(0,0,0,0,0,0,0,0,0,0,0,1,0,0,0,0,0,0);
        tipoCategoria.setPermisos(true,true);
        tipoCategoria.setTarget(true,false,true,true);
        _tiposCategoria.add(tipoCategoria);

        //TECNICA ENTR
        tipoCategoria=new Categoria(CAT_C);
        tipoCategoria.setAcronimo("C");
        tipoCategoria.setDescripcion(context.getString(R.string.categoria_tec_coach));
        tipoCategoria.setDescripcionCorta("C");
        tipoCategoria.setcategoriaReferencia(531);
        // Every coach (C) and bench (B, B_NO) entry sets only position 12.
        tipoCategoria.setDatosEstadisticos(0,0,0,0,0,0,0,0,0,0,0,1,0,0,0,0,0,0);
        tipoCategoria.setPermisos(true,true);
        // The first target flag is false, so these entries use (false,false,true,true), unlike the
        // player fouls.
        tipoCategoria.setTarget(false,false,true,true);
        _tiposCategoria.add(tipoCategoria);

        //TECNICA ENTR 1TL
        tipoCategoria=new Categoria(CAT_C_1TL);
        tipoCategoria.setAcronimo("C1TL");
        tipoCategoria.setDescripcion(context.getString(R.string.categoria_tec_coach_1tl));
        tipoCategoria.setDescripcionCorta("C 1TL");
        tipoCategoria.setcategoriaReferencia(531);
        tipoCategoria.setDatosEstadisticos(0,0,0,0,0,0,0,0,0,0,0,1,0,0,0,0,0,0);
        tipoCategoria.setPermisos(true,true);
        tipoCategoria.setTarget(false,false,true,true);
        _tiposCategoria.add(tipoCategoria);

        //TECNICA ENTR 2TL
        tipoCategoria=new Categoria(CAT_C_2TL);
        tipoCategoria.setAcronimo("C2TL");
        tipoCategoria.setDescripcion(context.getString(R.string.categoria_tec_coach_2tl));
        tipoCategoria.setDescripcionCorta("C 2TL");
        tipoCategoria.setcategoriaReferencia(531);
        tipoCategoria.setDatosEstadisticos(0,0,0,0,0,0,0,0,0,0,0,1,0,0,0,0,0,0);
        tipoCategoria.setPermisos(true,true);
        tipoCategoria.setTarget(false,false,true,true);
        _tiposCategoria.add(tipoCategoria);

        //TECNICA ENTR 3TL
        tipoCategoria=new Categoria(CAT_C_3TL);
        tipoCategoria.setAcronimo("C3TL");
        tipoCategoria.setDescripcion(context.getString(R.string.categoria_tec_coach_3tl));
        tipoCategoria.setDescripcionCorta("C 3TL");
        tipoCategoria.setcategoriaReferencia(531);
        tipoCategoria.setDatosEstadisticos(0,0,0,0,0,0,0,0,0,0,0,1,0,0,0,0,0,0);
        tipoCategoria.setPermisos(true,true);
        tipoCategoria.setTarget(false,false,true,true);
        _tiposCategoria.add(tipoCategoria);

        //CCOMP ENTR
        tipoCategoria=new Categoria(CAT_C_COMP);
        tipoCategoria.setAcronimo("CCOMP");
        tipoCategoria.setDescripcion(context.getString(R.string.categoria_tec_coach_tl_comp));
        tipoCategoria.setDescripcionCorta("C Comp");
        tipoCategoria.setcategoriaReferencia(531);
        tipoCategoria.setDatosEstadisticos(0,0,0,0,0,0,0,0,0,0,0,1,0,0,0,0,0,0);
        tipoCategoria.setPermisos(true,true);
        tipoCategoria.setTarget(false,false,true,true);
        _tiposCategoria.add(tipoCategoria);

        //BANQ ENTR
        tipoCategoria=new Categoria(CAT_B);
        tipoCategoria.setAcronimo("B");
        tipoCategoria.setDescripcion(context.getString(R.string.categoria_tec_banq));
        tipoCategoria.setDescripcionCorta("B");
        tipoCategoria.setcategoriaReferencia(531);
        tipoCategoria.setDatosEstadisticos(0,0,0,0,0,0,0,0,0,0,0,1,0,0,0,0,0,0);
        tipoCategoria.setPermisos(true,true);
        tipoCategoria.setTarget(false,false,true,true);
        _tiposCategoria.add(tipoCategoria);

        //BANQ ENTR1TL
        tipoCategoria=new Categoria(CAT_B_1TL);
        tipoCategoria.setAcronimo("B1TL");
        tipoCategoria.setDescripcion(context.getString(R.string.categoria_tec_banq_1tl));
        tipoCategoria.setDescripcionCorta("B 1TL");
        tipoCategoria.setcategoriaReferencia(531);
        tipoCategoria.setDatosEstadisticos(0,0,0,0,0,0,0,0,0,0,0,1,0,0,0,0,0,0);
        tipoCategoria.setPermisos(true,true);
        tipoCategoria.setTarget(false,false,true,true);
        _tiposCategoria.add(tipoCategoria);

        //BANQ ENTR 2TL
        tipoCategoria=new Categoria(CAT_B_2TL);
        tipoCategoria.setAcronimo("B2TL");
        tipoCategoria.setDescripcion(context.getString(R.string.categoria_tec_banq_2tl));
        tipoCategoria.setDescripcionCorta("B 2TL");
        tipoCategoria.setcategoriaReferencia(531);
        tipoCategoria.setDatosEstadisticos(0,0,0,0,0,0,0,0,0,0,0,1,0,0,0,0,0,0);
        tipoCategoria.setPermisos(true,true);
        tipoCategoria.setTarget(false,false,true,true);
        _tiposCategoria.add(tipoCategoria);

        //BANQ ENTR 3TL
        tipoCategoria=new Categoria(CAT_B_3TL);
        tipoCategoria.setAcronimo("B3TL");
        tipoCategoria.setDescripcion(context.getString(R.string.categoria_tec_banq_3tl));
        tipoCategoria.setDescripcionCorta("B 3TL");
        tipoCategoria.setcategoriaReferencia(531);
        tipoCategoria.setDatosEstadisticos(0,0,0,0,0,0,0,0,0,0,0,1,0,0,0,0,0,0);
        tipoCategoria.setPermisos(true,true);
        tipoCategoria.setTarget(false,false,true,true);
        _tiposCategoria.add(tipoCategoria);

        //BCOMP ENTR
        tipoCategoria=new Categoria(CAT_B_COMP);
        tipoCategoria.setAcronimo("BCOMP");
        tipoCategoria.setDescripcion(context.getString(R.string.categoria_tec_banq_tl_comp));
        tipoCategoria.setDescripcionCorta("B Comp");
        tipoCategoria.setcategoriaReferencia(531);
        tipoCategoria.setDatosEstadisticos(0,0,0,0,0,0,0,0,0,0,0,1,0,0,0,0,0,0);
        tipoCategoria.setPermisos(true,true);
        tipoCategoria.setTarget(false,false,true,true);
        _tiposCategoria.add(tipoCategoria);


        //BNO1TL ENTR
        tipoCategoria=new Categoria(CAT_B_NO_1TL);
        // The B_NO entries repeat the B entries' statistics and flags; they differ only in code
        // and texts.
        tipoCategoria.setAcronimo("BNO1TL");
        tipoCategoria.setDescripcion(context.getString(R.string.categoria_tec_banq_no_1tl));
        tipoCategoria.setDescripcionCorta("B NO 1TL");
        tipoCategoria.setcategoriaReferencia(531);
        tipoCategoria.setDatosEstadisticos(0,0,0,0,0,0,0,0,0,0,0,1,0,0,0,0,0,0);
        tipoCategoria.setPermisos(true,true);
        tipoCategoria.setTarget(false,false,true,true);
        _tiposCategoria.add(tipoCategoria);

        //BNO2TL ENTR
        tipoCategoria=new Categoria(CAT_B_NO_2TL);
        tipoCategoria.setAcronimo("BNO2TL");
        tipoCategoria.setDescripcion(context.getString(R.string.categoria_tec_banq_no_2tl));
        tipoCategoria.setDescripcionCorta("B NO 2TL");
        tipoCategoria.setcategoriaReferencia(531);
        tipoCategoria.setDatosEstadisticos(0,0,0,0,0,0,0,0,0,0,0,1,0,0,0,0,0,0);
        tipoCategoria.setPermisos(true,true);
        tipoCategoria.setTarget(false,false,true,true);
        _tiposCategoria.add(tipoCategoria);

        //BNO3TL ENTR
        tipoCategoria=new Categoria(CAT_B_NO_3TL);
        tipoCategoria.setAcronimo("BNO3TL");
        tipoCategoria.setDescripcion(context.getString(R.string.categoria_tec_banq_no_3tl));
        tipoCategoria.setDescripcionCorta("B NO 3TL");
        tipoCategoria.setcategoriaReferencia(531);
        tipoCategoria.setDatosEstadisticos(0,0,0,0,0,0,0,0,0,0,0,1,0,0,0,0,0,0);
        tipoCategoria.setPermisos(true,true);
        tipoCategoria.setTarget(false,false,true,true);
        _tiposCategoria.add(tipoCategoria);

        //BNOCOMP ENTR
        tipoCategoria=new Categoria(CAT_B_NO_COMP);
        tipoCategoria.setAcronimo("BNOCOMP");
        tipoCategoria.setDescripcion(context.getString(R.string.categoria_tec_banq_no_tl_comp));
        tipoCategoria.setDescripcionCorta("B NO COMP");
        tipoCategoria.setcategoriaReferencia(531);
        tipoCategoria.setDatosEstadisticos(0,0,0,0,0,0,0,0,0,0,0,1,0,0,0,0,0,0);
        tipoCategoria.setPermisos(true,true);
        tipoCategoria.setTarget(false,false,true,true);
        _tiposCategoria.add(tipoCategoria);

        //BNONTL ENTR
        tipoCategoria=new Categoria(CAT_B_NO_NTL);
        tipoCategoria.setAcronimo("BNONTL");
        tipoCategoria.setDescripcion(context.getString(R.string.categoria_tec_banq_no_no_tl));
        tipoCategoria.setDescripcionCorta("B NO 0TL");
        tipoCategoria.setcategoriaReferencia(531);
        tipoCategoria.setDatosEstadisticos(0,0,0,0,0,0,0,0,0,0,0,1,0,0,0,0,0,0);
        tipoCategoria.setPermisos(true,true);
        // Same (false,false,true,true) targets as every other coach and bench entry.
        tipoCategoria.setTarget(false,false,true,true);
        _tiposCategoria.add(tipoCategoria);

        //GAME DECALIF
        tipoCategoria=new Categoria(CAT_GD);
        tipoCategoria.setAcronimo("GD");
        tipoCategoria.setDescripcion(context.getString(R.string.categoria_descalificante_partido));
        tipoCategoria.setDescripcionCorta("GD");
        tipoCategoria.setcategoriaReferencia(531);
        // GD is the only entry under reference 531 whose statistics are all zero.
        tipoCategoria.setDatosEstadisticos(0,0,0,0,0,0,0,0,0,0,0,0,0,0,0,0,0,0);
        tipoCategoria.setPermisos(true,true);
        // Uses the disqualification target pattern (true,false,true,true), although its statistics
        // are empty.
        tipoCategoria.setTarget(true,false,true,true);
        _tiposCategoria.add(tipoCategoria);

        //GENERICO IMFORME
        tipoCategoria=new Categoria(CAT_INFGEN);
        tipoCategoria.setAcronimo("INFGEN");
        tipoCategoria.setDescripcion(context.getString(R.string.categoria_informe_generico));
        tipoCategoria.setDescripcionCorta("Inf Gen");
        // Uses the EVENT_GROUP_INFORMES constant rather than a literal, which is the same value
        // isEventoInforme compares tipo_grupo against. INFGEN is the only entry registered with
        // that reference.
        tipoCategoria.setcategoriaReferencia(EVENT_GROUP_INFORMES);
        tipoCategoria.setDatosEstadisticos(0,0,0,0,0,0,0,0,0,0,0,0,0,0,0,0,0,0);
        tipoCategoria.setPermisos(true,true);
        // (true,false,true,false) is shared with FIR below.
        tipoCategoria.setTarget(true,false,true,false);
        _tiposCategoria.add(tipoCategoria);

        //FIRMA GENERICA
        tipoCategoria=new Categoria(CAT_FIR);
        tipoCategoria.setAcronimo("FIR");
        tipoCategoria.setDescripcion(context.getString(R.string.categoria_firma_generica));
        tipoCategoria.setDescripcionCorta("Firm Gen");
        // Reference 523 groups thirteen entries, FIR through FIRCA. isEventoFirma accepts this
        // same set of codes.
        tipoCategoria.setcategoriaReferencia(523);
        tipoCategoria.setDatosEstadisticos(0,0,0,0,0,0,0,0,0,0,0,0,0,0,0,0,0,0);
        tipoCategoria.setPermisos(true,true);
        tipoCategoria.setTarget(true,false,true,false);
        _tiposCategoria.add(tipoCategoria);

        //FIRMA CAPITAN
        tipoCategoria=new Categoria(CAT_FIRCP);
        tipoCategoria.setAcronimo("FIRCP");
        tipoCategoria.setDescripcion(context.getString(R.string.categoria_firma_capitan_protesta));
        tipoCategoria.setDescripcionCorta("Firm Cap");
        tipoCategoria.setcategoriaReferencia(523);
        tipoCategoria.setDatosEstadisticos(0,0,0,0,0,0,0,0,0,0,0,0,0,0,0,0,0,0);
        tipoCategoria.setPermisos(true,true);
        // FIRCP sets only the first target flag. FIRAL and FIRE set only the third, and the
        // officials' signatures from FIRA1 down set none.
        tipoCategoria.setTarget(true,false,false,false);
        _tiposCategoria.add(tipoCategoria);

        //FIRMA ENTR ALINEACION
        tipoCategoria=new Categoria(CAT_FIRAL);
        tipoCategoria.setAcronimo("FIRAL");
        tipoCategoria.setDescripcion(context.getString(R.string.categoria_firma_alineacion));
        tipoCategoria.setDescripcionCorta("Firm Alin");
        tipoCategoria.setcategoriaReferencia(523);
        tipoCategoria.setDatosEstadisticos(0,0,0,0,0,0,0,0,0,0,0,0,0,0,0,0,0,0);
        tipoCategoria.setPermisos(true,true);
        // Same flags as FIRE, which follows.
        tipoCategoria.setTarget(false,false,true,false);
        _tiposCategoria.add(tipoCategoria);

        //FIRMA ENTRENADOR
        tipoCategoria=new Categoria(CAT_FIRE);
        tipoCategoria.setAcronimo("FIRE");
        tipoCategoria.setDescripcion(context.getString(R.string.categoria_firma_entrenador));
        tipoCategoria.setDescripcionCorta("Firm Ent");
        tipoCategoria.setcategoriaReferencia(523);
        tipoCategoria.setDatosEstadisticos(0,0,0,0,0,0,0,0,0,0,0,0,0,0,0,0,0,0);
        tipoCategoria.setPermisos(true,true);
        tipoCategoria.setTarget(false,false,true,false);
        _tiposCategoria.add(tipoCategoria);

        //FIRMA ARBITRO PRINCIPAL
        tipoCategoria=new Categoria(CAT_FIRA1);
        tipoCategoria.setAcronimo("FIRA1");
        tipoCategoria.setDescripcion(context.getString(R.string.categoria_firma_arbitro_principal));
        tipoCategoria.setDescripcionCorta("Firm ArbP");
        tipoCategoria.setcategoriaReferencia(523);
        tipoCategoria.setDatosEstadisticos(0,0,0,0,0,0,0,0,0,0,0,0,0,0,0,0,0,0);
        tipoCategoria.setPermisos(true,true);
        // The officials' signature entries (FIRA1, FIRA, FIRCOM, FIRDC, FIRAN, FIRAY, FIRCR,
        // FIR24, FIRCA) all pass four false target flags.
        tipoCategoria.setTarget(false,false,false,false);
        _tiposCategoria.add(tipoCategoria);

        //FIRMA ARBITRO
        tipoCategoria=new Categoria(CAT_FIRA);
        tipoCategoria.setAcronimo("FIRA");
        tipoCategoria.setDescripcion(context.getString(R.string.categoria_firma_arbitro));
        tipoCategoria.setDescripcionCorta("Firm Arb");
        tipoCategoria.setcategoriaReferencia(523);
        tipoCategoria.setDatosEstadisticos(0,0,0,0,0,0,0,0,0,0,0,0,0,0,0,0,0,0);
        tipoCategoria.setPermisos(true,true);
        tipoCategoria.setTarget(false,false,false,false);
        _tiposCategoria.add(tipoCategoria);

        //FIRMA COMISARIO
        tipoCategoria=new Categoria(CAT_FIRCOM);
        tipoCategoria.setAcronimo("FIRCOM");
        tipoCategoria.setDescripcion(context.getString(R.string.categoria_firma_comisario));
        tipoCategoria.setDescripcionCorta("Firm Com");
        tipoCategoria.setcategoriaReferencia(523);
        tipoCategoria.setDatosEstadisticos(0,0,0,0,0,0,0,0,0,0,0,0,0,0,0,0,0,0);
        tipoCategoria.setPermisos(true,true);
        tipoCategoria.setTarget(false,false,false,false);
        _tiposCategoria.add(tipoCategoria);

        //FIRMA DELEGADO DE CAMPO
        tipoCategoria=new Categoria(CAT_FIRDC);
        tipoCategoria.setAcronimo("FIRDC");
        tipoCategoria.setDescripcion(context.getString(R.string.categoria_firma_delegado_campo));
        tipoCategoria.setDescripcionCorta("Firm DC");
        tipoCategoria.setcategoriaReferencia(523);
        tipoCategoria.setDatosEstadisticos(0,0,0,0,0,0,0,0,0,0,0,0,0,0,0,0,0,0);
        tipoCategoria.setPermisos(true,true);
        tipoCategoria.setTarget(false,false,false,false);
        _tiposCategoria.add(tipoCategoria);

        //FIRMA ANOTADOR
        tipoCategoria=new Categoria(CAT_FIRAN);
        tipoCategoria.setAcronimo("FIRAN");
        tipoCategoria.setDescripcion(context.getString(R.string.categoria_firma_anotador));
        tipoCategoria.setDescripcionCorta("Firm Anot");
        tipoCategoria.setcategoriaReferencia(523);
        tipoCategoria.setDatosEstadisticos(0,0,0,0,0,0,0,0,0,0,0,0,0,0,0,0,0,0);
        tipoCategoria.setPermisos(true,true);
        tipoCategoria.setTarget(false,false,false,false);
        _tiposCategoria.add(tipoCategoria);

        //FIRMA AYUDANTE ANOTADOR
        tipoCategoria=new Categoria(CAT_FIRAY);
        tipoCategoria.setAcronimo("FIRAY");
        tipoCategoria.setDescripcion(context.getString(R.string.categoria_firma_ayudante_anotador));
        tipoCategoria.setDescripcionCorta("Firm Ay Anot");
        tipoCategoria.setcategoriaReferencia(523);
        tipoCategoria.setDatosEstadisticos(0,0,0,0,0,0,0,0,0,0,0,0,0,0,0,0,0,0);
        tipoCategoria.setPermisos(true,true);
        tipoCategoria.setTarget(false,false,false,false);
        _tiposCategoria.add(tipoCategoria);

        //FIRMA CRONOEMTRADOR
        tipoCategoria=new Categoria(CAT_FIRCR);
        tipoCategoria.setAcronimo("FIRCR");
        tipoCategoria.setDescripcion(context.getString(R.string.categoria_firma_cronometrador));
        tipoCategoria.setDescripcionCorta("Firm Cron");
        tipoCategoria.setcategoriaReferencia(523);
        tipoCategoria.setDatosEstadisticos(0,0,0,0,0,0,0,0,0,0,0,0,0,0,0,0,0,0);
        tipoCategoria.setPermisos(true,true);
        tipoCategoria.setTarget(false,false,false,false);
        _tiposCategoria.add(tipoCategoria);

        //FIRMA OP 24 S
        tipoCategoria=new Categoria(CAT_FIR24);
        tipoCategoria.setAcronimo("FIR24");
        tipoCategoria.setDescripcion(context.getString(R.string.categoria_firma_operador_24));
        tipoCategoria.setDescripcionCorta("Firm Op24");
        tipoCategoria.setcategoriaReferencia(523);
        tipoCategoria.setDatosEstadisticos(0,0,0,0,0,0,0,0,0,0,0,0,0,0,0,0,0,0);
        tipoCategoria.setPermisos(true,true);
        tipoCategoria.setTarget(false,false,false,false);
        _tiposCategoria.add(tipoCategoria);

        //FIRMA CALLER
        tipoCategoria=new Categoria(CAT_FIRCA);
        tipoCategoria.setAcronimo("FIRCA");
        tipoCategoria.setDescripcion(context.getString(R.string.categoria_firma_caller));
        tipoCategoria.setDescripcionCorta("Firm Caller");
        tipoCategoria.setcategoriaReferencia(523);
        tipoCategoria.setDatosEstadisticos(0,0,0,0,0,0,0,0,0,0,0,0,0,0,0,0,0,0);
        tipoCategoria.setPermisos(true,true);
        tipoCategoria.setTarget(false,false,false,false);
        // FIRCA is the last signature entry. All thirteen have been added at this point, matching
        // the switch in isEventoFirma.
        _tiposCategoria.add(tipoCategoria);

        // 3x3
        
        //CANASTA 1PT
        tipoCategoria=new Categoria(CAT_3x3_D1);
        tipoCategoria.setAcronimo("D1");
        tipoCategoria.setDescripcion(context.getString(R.string.categoria_canasta_de_1));
        tipoCategoria.setDescripcionCorta("1pt");
        tipoCategoria.setcategoriaReferencia(524);
        // D1 repeats DTL's vector exactly (positions 1, 4 and 11 set to 1), so the statistics
        // alone cannot tell a one-point make from a made free throw.
        tipoCategoria.setDatosEstadisticos(1,0,0,1,0,0,0,0,0,0,1,0,0,0,0,0,0,0);
        tipoCategoria.setPermisos(true,true);
        tipoCategoria.setTarget(true,false,false,false);
        _tiposCategoria.add(tipoCategoria);

        //FALLO 1PT
        tipoCategoria=new Categoria(CAT_3x3_F1);
        tipoCategoria.setAcronimo("F1");
        tipoCategoria.setDescripcion(context.getString(R.string.categoria_intento_fallado_de_1));
        tipoCategoria.setDescripcionCorta("Int 1pt");
        tipoCategoria.setcategoriaReferencia(524);
        // Repeats FTL's vector, only position 1.
        tipoCategoria.setDatosEstadisticos(1,0,0,0,0,0,0,0,0,0,0,0,0,0,0,0,0,0);
        tipoCategoria.setPermisos(true,true);
        tipoCategoria.setTarget(true,false,false,false);
        _tiposCategoria.add(tipoCategoria);

        //PF
        tipoCategoria=new Categoria(CAT_3x3_F_PT);
        // The acronym "F3x3" does not follow the constant name CAT_3x3_F_PT.
        tipoCategoria.setAcronimo("F3x3");
        tipoCategoria.setDescripcion(context.getString(R.string.categoria_falta_p_t));
        tipoCategoria.setDescripcionCorta("P/T");
        tipoCategoria.setcategoriaReferencia(531);
        tipoCategoria.setDatosEstadisticos(0,0,0,0,0,0,0,0,0,0,0,1,1,0,0,0,0,0);
        tipoCategoria.setPermisos(true,true);
        // The only foul entry that sets the second target flag, giving (false,true,false,true).
        tipoCategoria.setTarget(false,true,false,true);
        _tiposCategoria.add(tipoCategoria);

        //U
        tipoCategoria=new Categoria(CAT_3x3_F_U);
        tipoCategoria.setAcronimo("U3x3");
        tipoCategoria.setDescripcion(context.getString(R.string.categoria_antidep_3x3));
        tipoCategoria.setDescripcionCorta("U");
        tipoCategoria.setcategoriaReferencia(531);
        // U3x3 and D3x3 are the only entries whose thirteenth argument is 2 rather than 1.
        tipoCategoria.setDatosEstadisticos(0,0,0,0,0,0,0,0,0,0,0,1,2,0,0,0,0,0);
        tipoCategoria.setPermisos(true,true);
        tipoCategoria.setTarget(true,false,false,true);
        _tiposCategoria.add(tipoCategoria);

        //D
        tipoCategoria=new Categoria(CAT_3x3_F_D);
        tipoCategoria.setAcronimo("D3x3");
        tipoCategoria.setDescripcion(context.getString(R.string.categoria_descalif_3x3));
        // The short text "D" is also used by CAT_D. The codes differ, so getCategoria is
        // unaffected.
        tipoCategoria.setDescripcionCorta("D");
        tipoCategoria.setcategoriaReferencia(531);
        tipoCategoria.setDatosEstadisticos(0,0,0,0,0,0,0,0,0,0,0,1,2,0,0,0,0,0);
        tipoCategoria.setPermisos(true,true);
        tipoCategoria.setTarget(true,false,false,true);
        _tiposCategoria.add(tipoCategoria);

        //
        //PRIVADOS JUGADOR
        //
        
        //SUSPENSION PARTIDO
        tipoCategoria=new Categoria(CAT_SUS);
        tipoCategoria.setAcronimo("SUS");
        tipoCategoria.setDescripcion(context.getString(R.string.categoria_suspension_patido));
        tipoCategoria.setDescripcionCorta("SUS");
        tipoCategoria.setcategoriaReferencia(-1);
        tipoCategoria.setDatosEstadisticos(0,0,0,0,0,0,0,0,0,0,0,0,0,0,0,0,0,0);
        // Same (false,false) permissions as the match boundary entries, with all target flags
        // false.
        tipoCategoria.setPermisos(false,false);
        tipoCategoria.setTarget(false,false,false,false);
        _tiposCategoria.add(tipoCategoria);

        //
        //PRIVADOS LOCAL
        //
        //ENTRENADOR LOCAL PRESENTE SI
        tipoCategoria=new Categoria(CAT_EL_SI);
        tipoCategoria.setAcronimo("ELSI");
        tipoCategoria.setDescripcion(context.getString(R.string.categoria_entrenador_local_presente_SI));
        tipoCategoria.setDescripcionCorta("Ent.Loc");
        tipoCategoria.setcategoriaReferencia(-1);
        tipoCategoria.setDatosEstadisticos(0,0,0,0,0,0,0,0,0,0,0,0,0,0,0,0,0,0);
        tipoCategoria.setPermisos(false,false);
        // ELSI and ELNO, and likewise EVSI and EVNO, share one short description ("Ent.Loc" or
        // "Ent.Vis"). Only the code, acronym and long description separate each pair.
        tipoCategoria.setTarget(false,true,false,false);
        _tiposCategoria.add(tipoCategoria);
        
        //ENTRENADOR LOCAL PRESENTE NO
        tipoCategoria=new Categoria(CAT_EL_NO);
        tipoCategoria.setAcronimo("ELNO");
        tipoCategoria.setDescripcion(context.getString(R.string.categoria_entrenador_local_presente_NO));
        tipoCategoria.setDescripcionCorta("Ent.Loc");
        tipoCategoria.setcategoriaReferencia(-1);
        tipoCategoria.setDatosEstadisticos(0,0,0,0,0,0,0,0,0,0,0,0,0,0,0,0,0,0);
        tipoCategoria.setPermisos(false,false);
        tipoCategoria.setTarget(false,true,false,false);
        _tiposCategoria.add(tipoCategoria);

        //ENTRENADOR VISITANTE PRESENTE SI
        tipoCategoria=new Categoria(CAT_EV_SI);
        tipoCategoria.setAcronimo("EVSI");
        tipoCategoria.setDescripcion(context.getString(R.string.categoria_entrenador_visitante_presente_SI));
        tipoCategoria.setDescripcionCorta("Ent.Vis");
        tipoCategoria.setcategoriaReferencia(-1);
        tipoCategoria.setDatosEstadisticos(0,0,0,0,0,0,0,0,0,0,0,0,0,0,0,0,0,0);
        tipoCategoria.setPermisos(false,false);
        tipoCategoria.setTarget(false,true,false,false);
        _tiposCategoria.add(tipoCategoria);

        //ENTRENADOR VISITANTE PRESENTE NO
        tipoCategoria=new Categoria(CAT_EV_NO);
        tipoCategoria.setAcronimo("EVNO");
        tipoCategoria.setDescripcion(context.getString(R.string.categoria_entrenador_visitante_presente_NO));
        tipoCategoria.setDescripcionCorta("Ent.Vis");
        tipoCategoria.setcategoriaReferencia(-1);
        tipoCategoria.setDatosEstadisticos(0,0,0,0,0,0,0,0,0,0,0,0,0,0,0,0,0,0);
        tipoCategoria.setPermisos(false,false);
        tipoCategoria.setTarget(false,true,false,false);
        _tiposCategoria.add(tipoCategoria);

        //Def. ILG.
        tipoCategoria=new Categoria(CAT_DEF_IL);
        tipoCategoria.setAcronimo("DEFILG");
        tipoCategoria.setDescripcion(context.getString(R.string.categoria_defensa_ilegal));
        tipoCategoria.setDescripcionCorta("Def.Ilg");
        tipoCategoria.setcategoriaReferencia(-1);
        tipoCategoria.setDatosEstadisticos(0,0,0,0,0,0,0,0,0,0,0,0,0,0,0,0,0,0);
        // DEFILG keeps reference -1 like its neighbours but gets (true,true) permissions, unlike
        // the coach presence entries just above.
        tipoCategoria.setPermisos(true,true);
        tipoCategoria.setTarget(false,true,false,false);
        _tiposCategoria.add(tipoCategoria);

        //Servei
        tipoCategoria=new Categoria(CAT_SERV);
        tipoCategoria.setAcronimo("SERV");
        tipoCategoria.setDescripcion(context.getString(R.string.categoria_servei));
        tipoCategoria.setDescripcionCorta("Serv");
        // SERV sits in the private block yet references 531 and sets positions 12 and 13 like a
        // personal foul. Its targets are first-flag-only, not the foul pattern.
        tipoCategoria.setcategoriaReferencia(531);
        tipoCategoria.setDatosEstadisticos(0,0,0,0,0,0,0,0,0,0,0,1,1,0,0,0,0,0);
        tipoCategoria.setPermisos(true,true);
        tipoCategoria.setTarget(true,false,false,false);
        _tiposCategoria.add(tipoCategoria);

        //3min
        tipoCategoria=new Categoria(CAT_3MIN);
        tipoCategoria.setAcronimo("3MIN");
        tipoCategoria.setDescripcion(context.getString(R.string.categoria_3_minutos));
        tipoCategoria.setDescripcionCorta("3 Min.");
        tipoCategoria.setcategoriaReferencia(-1);
        tipoCategoria.setDatosEstadisticos(0,0,0,0,0,0,0,0,0,0,0,0,0,0,0,0,0,0);
        // Same settings as SUS: reference -1, all-zero statistics and every flag false.
        tipoCategoria.setPermisos(false,false);
        tipoCategoria.setTarget(false,false,false,false);
        _tiposCategoria.add(tipoCategoria);

        //G Salto
        tipoCategoria=new Categoria(CAT_SALTO_G);
        tipoCategoria.setAcronimo("SALTOG");
        tipoCategoria.setDescripcion(context.getString(R.string.categoria_salto_ganado));
        tipoCategoria.setDescripcionCorta("G. Salto");
        tipoCategoria.setcategoriaReferencia(-1);
        tipoCategoria.setDatosEstadisticos(0,0,0,0,0,0,0,0,0,0,0,0,0,0,0,0,0,0);
        tipoCategoria.setPermisos(true,true);
        // Both jump entries have all-zero statistics, reference -1 and only the first target flag
        // set.
        tipoCategoria.setTarget(true,false,false,false);
        _tiposCategoria.add(tipoCategoria);
        
        //P Salto
        tipoCategoria=new Categoria(CAT_SALTO_P);
        tipoCategoria.setAcronimo("SALTOP");
        tipoCategoria.setDescripcion(context.getString(R.string.categoria_salto_perdido));
        tipoCategoria.setDescripcionCorta("P. Salto");
        tipoCategoria.setcategoriaReferencia(-1);
        tipoCategoria.setDatosEstadisticos(0,0,0,0,0,0,0,0,0,0,0,0,0,0,0,0,0,0);
        tipoCategoria.setPermisos(true,true);
        tipoCategoria.setTarget(true,false,false,false);
        _tiposCategoria.add(tipoCategoria);
        
    }

    /**
     * Scans the list in registration order and returns the first entry whose getTipo() equals
     * tipo. It returns null when no entry matches: for example 521 (EVENT_GROUP_INFORMES), which
     * is only a group code, or any value never passed to new Categoria above. Callers must handle
     * that null. The result is the list's own instance, so changes made through it are seen by
     * later lookups on the same controller. Example: getCategoria(93) stops at the D2 entry.
     */
    public Categoria getCategoria(int tipo)
    {
        // Left null unless the loop finds a match; this is the value returned on a miss.
        Categoria tipoCategoria=null;

        // The cost is linear in the number of entries, and each call re-scans from the start.
        for (int i=0;i<_tiposCategoria.size();i++)
        {
            if (_tiposCategoria.get(i).getTipo()==tipo)
            {
                tipoCategoria=_tiposCategoria.get(i);
                // Stops at the first match. Because the registered codes are distinct, no later
                // entry could match anyway.
                break;
            }
        }

        return tipoCategoria;
    }

    /**
     * Static and independent of the catalogue: it checks a literal list of thirteen codes and does
     * not look at references. A new signature entry registered with reference 523 is not reported
     * here unless its code is also added to this switch. Example: 520 (CAT_FIR) gives true; 522
     * (CAT_SIGPOS), declared in the same constant block, gives false.
     */
    public static boolean isEventoFirma(int tipo)
    {
        boolean result=false;

        // All listed cases fall through to one assignment. Any other code skips the switch and
        // leaves result false.
        switch (tipo)
        {
            case CAT_FIRE:
            case CAT_FIRA1:
            case CAT_FIRA:
            case CAT_FIRDC:
            case CAT_FIRCOM:
            case CAT_FIRAN:
            case CAT_FIRAY:
            case CAT_FIRCR:
            case CAT_FIR24:
            case CAT_FIRCA:
            case CAT_FIR:
            case CAT_FIRCP:
            case CAT_FIRAL:
                result=true;
                break;
        }

        return result;
    }

    /**
     * Returns true when tipo is CAT_INFGEN or when tipo_grupo equals EVENT_GROUP_INFORMES; either
     * condition alone is enough. Examples: (535, 0) gives true; (520, 521) gives true; (520, 523)
     * gives false.
     */
    public static boolean isEventoInforme(int tipo,int tipo_grupo)
    {
        boolean result=false;

        // Only CAT_INFGEN is listed. Any other tipo leaves result false until the group test
        // below.
        switch (tipo)
        {
            case CAT_INFGEN:
                result=true;
                break;
        }

        // The group test runs after the switch and independently of it. It can only set result to
        // true, never back to false, so a matching tipo stays true whatever group is passed.
        if (tipo_grupo==EVENT_GROUP_INFORMES)
        {
            result=true;
        }

        return result;
    }
}
