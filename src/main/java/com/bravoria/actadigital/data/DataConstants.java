/*
 * Holds the fixed SQL text for a local relational store: a schema version number, table-name
 * constants, one CREATE TABLE statement per table, and comma-separated column lists whose names
 * pair two version numbers. The CREATE statements splice in the table-name constants, so each
 * table name is spelled in one place. Every table except the outbox has an integer ..._RETR
 * column. Every table that holds per-match rows has the match id in its primary key next to its
 * own id. The class has only constants, so it keeps no state and needs no call order.
 */
package com.bravoria.actadigital.data;

/**
 * Declares only public static final fields and no constructor, so Java supplies an implicit public
 * one. Each value is a compile-time constant, including the concatenated statements, so the
 * compiler copies the text into any class that reads it, and those classes pick up a change only
 * when they are recompiled.
 */
public class DataConstants {

    /**
     * Its value 8 equals the larger number in the name SQL_FIELDS_ALTER_PARTIDOS_V7_8. The CREATE
     * statements below already contain the three columns that the V7_8 list adds.
     */
    public static final int SQL_DATABASE_VERSION = 8;

    // Table names
    public static final String PARTIDOS_TABLE_NAME = "PARTIDOS";
    public static final String EQUIPOS_PARTIDO_TABLE_NAME = "EQUIPOS_PARTIDO";
    public static final String ACTORES_PARTIDO_TABLE_NAME = "ACTORES_PARTIDO";
    public static final String EVENTOS_PARTIDO_TABLE_NAME = "EVENTOS_PARTIDO";
    public static final String INFORMES_PARTIDO_TABLE_NAME = "INFORMES_PARTIDO";
    public static final String FIRMAS_PARTIDO_TABLE_NAME = "FIRMAS_PARTIDO";
    public static final String PLANTILLAS_INFORMES_TABLE_NAME = "PLANTILLAS_INFORMES";
    public static final String OUTBOX_SYNC_TABLE_NAME = "OUTBOX_SYNC";

    // Fields for conditional ALTER statements

    public static final String SQL_FIELDS_ALTER_PARTIDOS_V2_3 = "PART_IDPARTIDO," +
            "PART_GAMEID," +
            "PART_IDEQUIPO_LOCAL," +
            "PART_IDEQUIPO_VISITANTE," +
            "PART_LOCALTEAMCOLOR," +
            "PART_VISITINGTEAMCOLOR," +
            "PART_SEASON," +
            "PART_WEEK," +
            "PART_GAMENUMBER," +
            "PART_IDPABELLON," +
            "PART_ARENAID," +
            "PART_NOMBRE_PABELLON," +
            "PART_DATE," +
            "PART_HOUR," +
            "PART_IDTEMPLATECONFIG," +
            "PART_DESCTEMPLATECONFIG," +
            "PART_NUMCUARTOS," +
            "PART_MINCUARTO," +
            "PART_MINEXTRATIME," +
            "PART_NUMEXTRATIMES," +
            "PART_NUMFOULSELIM," +
            "PART_NUMPERIDOSCHANGE," +
             "PART_TEMPLATE_VALUES," +
            "PART_COMISSIONER," +
            "PART_MARKER," +
            "PART_MARKERASSISTANT," +
            "PART_SHOTCLOCKOPERATOR," +
            "PART_TIMEKEEPER," +
            "PART_SCOREBOARDCODE," +
            "PART_IDARBITRO_1," +
            "PART_IDARBITRO_2," +
            "PART_IDARBITRO_3," +
            "PART_SIGUIENTE_POSESION," +
            "PART_LOCAL_LEFT," +
            "PART_STATUS," +
            "PART_ORIGEN," +
            "PART_STAMP_ULTIMA_MOD," +
            "PART_IDDEVICE," +
            "PART_RETR";

    /**
     * Holds 42 columns. The V2_3 list above it holds 39, in the same order, and this list adds
     * PART_NUMLICENSESALLOWED, PART_MAXTEAMFOLLOWERS and PART_MAXNONPARTICIPANTPLAYERS after
     * PART_NUMPERIDOSCHANGE. V2_3 separates names with bare commas and this list uses ", ". SQL
     * column lists accept both.
     */
    public static final String SQL_FIELDS_ALTER_PARTIDOS_V5_6 = "PART_IDPARTIDO, PART_GAMEID, PART_IDEQUIPO_LOCAL, PART_IDEQUIPO_VISITANTE, " +
            "PART_LOCALTEAMCOLOR, PART_VISITINGTEAMCOLOR, PART_SEASON, PART_WEEK, PART_GAMENUMBER, PART_IDPABELLON, PART_ARENAID, " +
            "PART_NOMBRE_PABELLON, PART_DATE, PART_HOUR, PART_IDTEMPLATECONFIG, PART_DESCTEMPLATECONFIG, PART_NUMCUARTOS, " +
            "PART_MINCUARTO, PART_MINEXTRATIME, PART_NUMEXTRATIMES, PART_NUMFOULSELIM, PART_NUMPERIDOSCHANGE, PART_NUMLICENSESALLOWED, " +
            "PART_MAXTEAMFOLLOWERS, PART_MAXNONPARTICIPANTPLAYERS, PART_TEMPLATE_VALUES, PART_COMISSIONER, PART_MARKER, " +
            "PART_MARKERASSISTANT, PART_SHOTCLOCKOPERATOR, PART_TIMEKEEPER, PART_SCOREBOARDCODE, PART_IDARBITRO_1, PART_IDARBITRO_2, " +
            "PART_IDARBITRO_3, PART_SIGUIENTE_POSESION, PART_LOCAL_LEFT, PART_STATUS, PART_ORIGEN, PART_STAMP_ULTIMA_MOD, " +
            "PART_IDDEVICE, PART_RETR";

    /**
     * The text is identical to SQL_FIELDS_ALTER_PARTIDOS_V5_6, character for character.
     */
    public static final String SQL_FIELDS_ALTER_PARTIDOS_V6_7 = "PART_IDPARTIDO, PART_GAMEID, PART_IDEQUIPO_LOCAL, PART_IDEQUIPO_VISITANTE, " +
            "PART_LOCALTEAMCOLOR, PART_VISITINGTEAMCOLOR, PART_SEASON, PART_WEEK, PART_GAMENUMBER, PART_IDPABELLON, PART_ARENAID, " +
            "PART_NOMBRE_PABELLON, PART_DATE, PART_HOUR, PART_IDTEMPLATECONFIG, PART_DESCTEMPLATECONFIG, PART_NUMCUARTOS, " +
            "PART_MINCUARTO, PART_MINEXTRATIME, PART_NUMEXTRATIMES, PART_NUMFOULSELIM, PART_NUMPERIDOSCHANGE, PART_NUMLICENSESALLOWED, " +
            "PART_MAXTEAMFOLLOWERS, PART_MAXNONPARTICIPANTPLAYERS, PART_TEMPLATE_VALUES, PART_COMISSIONER, PART_MARKER, " +
            "PART_MARKERASSISTANT, PART_SHOTCLOCKOPERATOR, PART_TIMEKEEPER, PART_SCOREBOARDCODE, PART_IDARBITRO_1, PART_IDARBITRO_2, " +
            "PART_IDARBITRO_3, PART_SIGUIENTE_POSESION, PART_LOCAL_LEFT, PART_STATUS, PART_ORIGEN, PART_STAMP_ULTIMA_MOD, " +
            "PART_IDDEVICE, PART_RETR";

    /**
     * Holds 45 columns. It is the V6_7 list with PART_PMIN_NORMA_ALINEACIO,
     * PART_PMAX_NORMA_ALINEACIO and PART_PCOMP_NORMA_ALINEACIO inserted after
     * PART_MAXNONPARTICIPANTPLAYERS, where SQL_CREATE_PARTIDOS also places them. It leaves out
     * PART_CALLER, PART_CLUB_SCORER and PART_CLUB_TIMEKEEPER, which the CREATE statement puts
     * between PART_TIMEKEEPER and PART_SCOREBOARDCODE. A statement built from this list therefore
     * names 45 of that table's 48 columns.
     */
    public static final String SQL_FIELDS_ALTER_PARTIDOS_V7_8 = "PART_IDPARTIDO, PART_GAMEID, PART_IDEQUIPO_LOCAL, PART_IDEQUIPO_VISITANTE, " +
            "PART_LOCALTEAMCOLOR, PART_VISITINGTEAMCOLOR, PART_SEASON, PART_WEEK, PART_GAMENUMBER, PART_IDPABELLON, PART_ARENAID, " +
            "PART_NOMBRE_PABELLON, PART_DATE, PART_HOUR, PART_IDTEMPLATECONFIG, PART_DESCTEMPLATECONFIG, PART_NUMCUARTOS, " +
            "PART_MINCUARTO, PART_MINEXTRATIME, PART_NUMEXTRATIMES, PART_NUMFOULSELIM, PART_NUMPERIDOSCHANGE, PART_NUMLICENSESALLOWED, " +
            "PART_MAXTEAMFOLLOWERS, PART_MAXNONPARTICIPANTPLAYERS, PART_PMIN_NORMA_ALINEACIO, PART_PMAX_NORMA_ALINEACIO, PART_PCOMP_NORMA_ALINEACIO, " +
            "PART_TEMPLATE_VALUES, PART_COMISSIONER, PART_MARKER, PART_MARKERASSISTANT, PART_SHOTCLOCKOPERATOR, PART_TIMEKEEPER, " +
            "PART_SCOREBOARDCODE, PART_IDARBITRO_1, PART_IDARBITRO_2, PART_IDARBITRO_3, PART_SIGUIENTE_POSESION, PART_LOCAL_LEFT, " +
            "PART_STATUS, PART_ORIGEN, PART_STAMP_ULTIMA_MOD, PART_IDDEVICE, PART_RETR";

    /**
     * The informe columns without INF_PLANTILLA_ID, ten in all, in the order
     * SQL_CREATE_INFORMES_PARTIDO declares them.
     */
    public static final String SQL_FIELDS_ALTER_INFORMES_PARTIDO_V1_2 = "INF_IDINFORME," +
            "INF_IDPARTIDO," +
            "INF_TIPO," +
            "INF_DESCRIPCION," +
            "INF_IDACTOR," +
            "INF_IDEQUIPO," +
            "INF_STAMP," +
            "INF_NUMORDEN," +
            "INF_NUMSUBORDEN," +
            "INF_RETR";

    /**
     * All eleven columns of SQL_CREATE_INFORMES_PARTIDO, in declaration order. It differs from the
     * V1_2 list only by the trailing INF_PLANTILLA_ID.
     */
    public static final String SQL_FIELDS_ALTER_INFORMES_PARTIDO_V3_4 = "INF_IDINFORME," +
            "INF_IDPARTIDO," +
            "INF_TIPO," +
            "INF_DESCRIPCION," +
            "INF_IDACTOR," +
            "INF_IDEQUIPO," +
            "INF_STAMP," +
            "INF_NUMORDEN," +
            "INF_NUMSUBORDEN," +
            "INF_RETR," +
            "INF_PLANTILLA_ID";

    /**
     * Holds eleven of the thirteen columns of SQL_CREATE_FIRMAS_PARTIDO, in the same relative
     * order. It leaves out FIR_PERIODO and FIR_ALINEACION, which the CREATE statement places
     * between FIR_IDINFORME and FIR_RETR.
     */
    public static final String SQL_FIELDS_ALTER_FIRMAS_PARTIDO_V4_5 = "FIR_IDFIRMA," +
            "FIR_IDPARTIDO," +
            "FIR_TIPO," +
            "FIR_IDACTOR," +
            "FIR_IDEQUIPO," +
            "FIR_FIRMA," +
            "FIR_STAMP," +
            "FIR_NUMORDEN," +
            "FIR_NUMSUBORDEN," +
            "FIR_IDINFORME," +
            "FIR_RETR";

    // SQL Statements
    public static final String SQL_CREATE_PARTIDOS =
        "CREATE TABLE " + PARTIDOS_TABLE_NAME + "( " +
                "PART_IDPARTIDO nvarchar(50) NOT NULL, " +
                "PART_GAMEID nvarchar(50) NULL, " +
                "PART_IDEQUIPO_LOCAL nvarchar(50) NOT NULL, " +
                "PART_IDEQUIPO_VISITANTE nvarchar(50) NOT NULL, " +
                "PART_LOCALTEAMCOLOR nvarchar(50) NULL, " +
                "PART_VISITINGTEAMCOLOR nvarchar(50) NULL, " +
                "PART_SEASON nvarchar(100) NULL, " +
                "PART_WEEK nvarchar(50) NULL, " +
                "PART_GAMENUMBER nvarchar(50) NULL, " +
                "PART_IDPABELLON nvarchar(50) NULL, " +
                "PART_ARENAID nvarchar(50) NULL, " +
                "PART_NOMBRE_PABELLON nvarchar(100) NULL, " +
                "PART_DATE char(8) NULL, " +
                "PART_HOUR char(4) NULL, " +
                "PART_IDTEMPLATECONFIG nvarchar(50) NULL, " +
                "PART_DESCTEMPLATECONFIG nvarchar(100) NULL, " +
                "PART_NUMCUARTOS INTEGER NULL, " +
                "PART_MINCUARTO INTEGER NULL, " +
                "PART_MINEXTRATIME INTEGER NULL, " +
                "PART_NUMEXTRATIMES INTEGER NULL, " +
                "PART_NUMFOULSELIM INTEGER NULL, " +
                "PART_NUMPERIDOSCHANGE INTEGER NULL, " +
                "PART_NUMLICENSESALLOWED INTEGER NULL, " +
                "PART_MAXTEAMFOLLOWERS INTEGER NULL, " +
                "PART_MAXNONPARTICIPANTPLAYERS INTEGER NULL, " +
                "PART_PMIN_NORMA_ALINEACIO INTEGER NULL, " +
                "PART_PMAX_NORMA_ALINEACIO INTEGER NULL, " +
                "PART_PCOMP_NORMA_ALINEACIO INTEGER NULL, " +
                "PART_TEMPLATE_VALUES nvarchar(255) NULL, " +
                "PART_COMISSIONER nvarchar(100) NULL, " +
                "PART_MARKER nvarchar(100) NULL, " +
                "PART_MARKERASSISTANT nvarchar(100) NULL, " +
                "PART_SHOTCLOCKOPERATOR nvarchar(100) NULL, " +
                "PART_TIMEKEEPER nvarchar(100) NULL, " +
                "PART_CALLER nvarchar(100) NULL, " +
                "PART_CLUB_SCORER char(1) NULL, " +
                "PART_CLUB_TIMEKEEPER char(1) NULL, " +
                "PART_SCOREBOARDCODE nvarchar(50) NULL, " +
                "PART_IDARBITRO_1 nvarchar(50) NULL, " +
                "PART_IDARBITRO_2 nvarchar(50) NULL, " +
                "PART_IDARBITRO_3 nvarchar(50) NULL, " +
                "PART_SIGUIENTE_POSESION nvarchar(50) NULL, " +
                "PART_LOCAL_LEFT char(1) NULL, " +
                "PART_STATUS nvarchar(10) NULL, " +
                "PART_ORIGEN char(1) NULL, " +
                "PART_STAMP_ULTIMA_MOD char(14) NULL, " +
                "PART_IDDEVICE nvarchar(50) NULL, " +
                "PART_RETR int NULL, " +
                "PRIMARY KEY (\"PART_IDPARTIDO\"))";

    /**
     * The key is team id plus match id. The same EQUIP_IDEQUIPO can therefore be stored once for
     * each match, and an insert that repeats an existing pair violates the key. Only these two key
     * columns are NOT NULL.
     */
    public static final String SQL_CREATE_EQUIPOS_PARTIDO =
            "CREATE TABLE " + EQUIPOS_PARTIDO_TABLE_NAME + "( " +
                    "EQUIP_IDEQUIPO nvarchar(50) NOT NULL, " +
                    "EQUIP_IDPARTIDO nvarchar(50) NOT NULL, " +
                    "EQUIP_TEAMID nvarchar(50) NULL, " +
                    "EQUIP_NAME nvarchar(100) NULL, " +
                    "EQUIP_SHORTNAME nvarchar(50) NULL, " +
                    "EQUIP_COLOR nvarchar(50) NULL, " +
                    "EQUIP_COLORRGB nvarchar(10) NULL, " +
                    "EQUIP_IDENTRENADOR nvarchar(50) NULL, " +
                    "EQUIP_IDDELEGADO nvarchar(50) NULL, " +
                    "EQUIP_IDASISTENTE nvarchar(50) NULL, " +
                    "EQUIP_RETR int NULL, " +
                    "PRIMARY KEY (\"EQUIP_IDEQUIPO\",\"EQUIP_IDPARTIDO\"))";

    /**
     * Uses the same two-part key as the teams table, so an actor id has at most one row per match.
     * ACTOR_IDEQUIPO is nullable, so the schema allows an actor with no team. ACTOR_NUMBER has the
     * same three-character width as EVENT_DORSAL_JUGADOR in the events table.
     */
    public static final String SQL_CREATE_ACTORES_PARTIDO =
        "CREATE TABLE " + ACTORES_PARTIDO_TABLE_NAME + "( " +
                "ACTOR_IDACTOR nvarchar(50) NOT NULL, " +
                "ACTOR_IDPARTIDO nvarchar(50) NOT NULL, " +
                "ACTOR_IDEQUIPO nvarchar(50) NULL, " +
                "ACTOR_LICENSEID nvarchar(50) NULL, " +
                "ACTOR_LICENSEROLDESCRIPTION nvarchar(100) NULL, " +
                "ACTOR_LICENSEROLID nvarchar(50) NULL, " +
                "ACTOR_LICENSETYPEDESCRIPTION nvarchar(100) NULL, " +
                "ACTOR_LICENSETYPEID nvarchar(50) NULL, " +
                "ACTOR_NAME nvarchar(100) NULL, " +
                "ACTOR_SHORTNAME nvarchar(100) NULL, " +
                "ACTOR_NUMBER nvarchar(3) NULL, " +
                "ACTOR_CONVOCADO char(1) NULL, " +
                "ACTOR_CAPTAIN char(1) NULL, " +
                "ACTOR_STARTING char(1) NULL, " +
                "ACTOR_ORIGEN char(1) NULL, " +
                "ACTOR_RETR int NULL, " +
                "PRIMARY KEY (\"ACTOR_IDACTOR\",\"ACTOR_IDPARTIDO\"))";

    /**
     * The primary key spans play id, event id and match id. The same EVENT_IDEVENTO can repeat
     * under a different EVENT_IDJUGADA or match, but not under the same pair. EVENT_NUMORDEN,
     * EVENT_NUMSUBORDEN and EVENT_TIPO are NOT NULL, so each insert must supply them. The player's
     * number and name are stored on the event row next to EVENT_IDJUGADOR, and the coordinates are
     * held as text.
     */
    public static final String SQL_CREATE_EVENTOS_PARTIDO =
        "CREATE TABLE " + EVENTOS_PARTIDO_TABLE_NAME + "( " +
                "EVENT_IDJUGADA int NOT NULL, " +
                "EVENT_IDEVENTO int NOT NULL, " +
                "EVENT_IDPARTIDO nvarchar(50) NOT NULL, " +
                "EVENT_NUMORDEN int NOT NULL, " +
                "EVENT_NUMSUBORDEN int NOT NULL, " +
                "EVENT_TIPO int NOT NULL, " +
                "EVENT_DESCRIPCION nvarchar(100) NULL, " +
                "EVENT_REFERENCIA int NULL, " +
                "EVENT_IDEQUIPO nvarchar(50) NULL, " +
                "EVENT_IDJUGADOR nvarchar(50) NULL, " +
                "EVENT_DORSAL_JUGADOR nvarchar(3) NULL, " +
                "EVENT_NOMBRE_JUGADOR nvarchar(200) NULL, " +
                "EVENT_TIROS_LIBRES nvarchar(50) NULL, " +
                "EVENT_COORD_X nvarchar(50) NULL, " +
                "EVENT_COORD_Y nvarchar(50) NULL, " +
                "EVENT_STAMP nvarchar(14) NULL, " +
                "EVENT_RELOJ_APP nvarchar(4) NULL, " +
                "EVENT_RELOJ_PROTOCOLO nvarchar(4) NULL, " +
                "EVENT_METADATA nvarchar(500) NULL, " +
                "EVENT_ARBITRO_1 nvarchar(50) NULL, " +
                "EVENT_ARBITRO_2 nvarchar(50) NULL, " +
                "EVENT_ARBITRO_3 nvarchar(50) NULL, " +
                "EVENT_WARNING int NULL, " +
                "EVENT_RETR int NULL, " +
                "PRIMARY KEY (\"EVENT_IDJUGADA\",\"EVENT_IDEVENTO\",\"EVENT_IDPARTIDO\"))";


    /**
     * Like the events table, it declares the ordering columns INF_NUMORDEN and INF_NUMSUBORDEN NOT
     * NULL. INF_PLANTILLA_ID is an int, the same type as PLTINF_ID in the templates table. The
     * statement declares no FOREIGN KEY between them.
     */
    public static final String SQL_CREATE_INFORMES_PARTIDO =
            "CREATE TABLE " + INFORMES_PARTIDO_TABLE_NAME + "( " +
                    "INF_IDINFORME int NOT NULL, " +
                    "INF_IDPARTIDO nvarchar(50) NOT NULL, " +
                    "INF_TIPO nvarchar(50) NULL, " +
                    "INF_DESCRIPCION nvarchar(5000) NULL, " +
                    "INF_IDACTOR nvarchar(50) NULL, " +
                    "INF_IDEQUIPO nvarchar(50) NULL, " +
                    "INF_STAMP nvarchar(14) NULL, " +
                    "INF_NUMORDEN int NOT NULL, " +
                    "INF_NUMSUBORDEN int NOT NULL, " +
                    "INF_RETR int NULL, " +
                    "INF_PLANTILLA_ID int NULL, " +
                    "PRIMARY KEY (\"INF_IDINFORME\",\"INF_IDPARTIDO\"))";

    /**
     * FIR_IDINFORME is an int, like INF_IDINFORME, and no FOREIGN KEY clause links the two.
     * FIR_FIRMA allows 5000 characters, the same width as INF_DESCRIPCION. The pieces for
     * FIR_IDINFORME and FIR_PERIODO end in "," with no space. The concatenated text is still
     * valid, because the next column name follows the comma directly.
     */
    public static final String SQL_CREATE_FIRMAS_PARTIDO =
        "CREATE TABLE " + FIRMAS_PARTIDO_TABLE_NAME + "( " +
                "FIR_IDFIRMA int NOT NULL, " +
                "FIR_IDPARTIDO nvarchar(50) NOT NULL, " +
                "FIR_TIPO nvarchar(50) NULL, " +
                "FIR_IDACTOR nvarchar(50) NULL, " +
                "FIR_IDEQUIPO nvarchar(50) NULL, " +
                "FIR_FIRMA nvarchar(5000) NULL, " +
                "FIR_STAMP nvarchar(14) NULL, " +
                "FIR_NUMORDEN int NOT NULL, " +
                "FIR_NUMSUBORDEN int NOT NULL, " +
                "FIR_IDINFORME int NULL," +
                "FIR_PERIODO int NULL,"+
                "FIR_ALINEACION nvarchar(1000) NULL, " +
                "FIR_RETR int NULL, " +
                "PRIMARY KEY (\"FIR_IDFIRMA\",\"FIR_IDPARTIDO\"))";

    /**
     * Not scoped to a match: PLTINF_ID alone is the key. PLTINF_STAMP_ULTIMA_MOD has the same
     * char(14) width as PART_STAMP_ULTIMA_MOD.
     */
    public static final String SQL_CREATE_PLANTILLAS_INFORMES =
            "CREATE TABLE " + PLANTILLAS_INFORMES_TABLE_NAME + "( " +
                    "PLTINF_ID int NOT NULL, " +
                    "PLTINF_CONTEXT_ID nvarchar(50) NULL, " +
                    "PLTINF_DESCRIPCION nvarchar(200) NULL, " +
                    "PLTINF_PLANTILLA nvarchar(5000) NULL, " +
                    "PLTINF_IDTIPO nvarchar(50) NULL, " +
                    "PLTINF_STAMP_ULTIMA_MOD char(14) NULL, " +
                    "PLTINF_RETR int NULL, " +
                    "PRIMARY KEY (\"PLTINF_ID\"))";

    /**
     * The only table that declares its key inline as INTEGER PRIMARY KEY rather than in a closing
     * PRIMARY KEY clause. It is also the only table with no ..._RETR column. OSYNC_METODO and
     * OSYNC_DATOS are both nullable. The declared length of OSYNC_DATOS is far larger than any
     * other column in these statements.
     */
    public static final String SQL_CREATE_OUTBOX_SYNC =
            "CREATE TABLE " + OUTBOX_SYNC_TABLE_NAME + "( " +
             "OSYNC_ID INTEGER PRIMARY KEY, " +
             "OSYNC_METODO nvarchar(250) NULL, " +
             "OSYNC_DATOS nvarchar(5242880) NULL) ";

}
