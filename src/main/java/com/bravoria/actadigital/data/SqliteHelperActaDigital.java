/*
 * Manages the app's local SQLite database through one shared SQLiteOpenHelper kept in static
 * state. Callers first store the context and file path with SqliteHelperInitValues, then build the
 * helper with SqliteHelperInit, then borrow connections from SqliteHelperGetForWrite or
 * SqliteHelperGetForRead and hand each one back through SqliteHelperRelease. A new database gets
 * eight tables at schema version 8. An older one is brought forward by cumulative steps that
 * rebuild tables by renaming, recreating and copying inside one transaction, and the file is then
 * vacuumed. A counter shared by both get methods makes the write path recreate the helper after
 * enough acquisitions.
 */
package com.bravoria.actadigital.data;

import android.content.Context;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.io.File;

/**
 * Only one instance is meant to be live at a time, held in the static field instance; every static
 * method below works on that shared object, so the class behaves as a process-wide singleton.
 */
public class SqliteHelperActaDigital extends  SQLiteOpenHelper{

	/**
	 * File path handed to the base helper; it is also checked by SqliteHelperExistDatabase. It
	 * must be set through SqliteHelperInitValues before any instance is built.
	 */
	private static String databasePath = "";
	private static Context databaseContext;
	/**
	 * Only declared and never assigned in this class, so the constructor passes null and the
	 * default cursor factory is used.
	 */
	private static SQLiteDatabase.CursorFactory databaseCursorFactory;
	
	private static SqliteHelperActaDigital instance = null;
	/**
	 * Set by SqliteHelperInit and cleared by SqliteHelperFinish, so it reports whether a helper
	 * has been built since the last finish.
	 */
	private static boolean isInitialized = false;

	static Boolean lockObject = false;
	// Number of connections handed out before the helper is recreated
	private static int MAX_CONSULTAS_CLOSE_DATABASE = 10;
	/**
	 * Incremented by both get methods but compared and reset only in SqliteHelperGetForWrite, so
	 * read acquisitions also bring the next write-side recreation closer.
	 */
	private static int iConsultasCloseDatabase = 0;
	
	/**
	 * Created lazily by the first constructor call and kept for the life of the process, because
	 * later instances see it is already non-null.
	 */
	public static Object lock = null;
	
	public SqliteHelperActaDigital()
	{
		// Reads the static fields at construction time, so SqliteHelperInitValues has to run first
		// or the base helper receives a null context. The literal 8 is the schema version that
		// drives onCreate and onUpgrade.
		super(databaseContext, databasePath, databaseCursorFactory, 8);
		
		if(lock == null)
			lock = new Object();		
	}

	/**
	 * Runs only when the database file has no schema yet. The table definitions here must match
	 * the final CREATE statements used in onUpgrade, or fresh installs and upgraded installs would
	 * end up with different schemas.
	 */
	@Override
	public void onCreate(SQLiteDatabase db) {
		// All eight CREATE statements share one transaction, so a failure in any of them leaves no
		// partly built schema behind.
		db.beginTransaction();	
		try {
			db.execSQL("CREATE TABLE PARTIDOS( PART_IDPARTIDO nvarchar(50) NOT NULL, PART_GAMEID nvarchar(50) NULL, PART_IDEQUIPO_LOCAL nvarchar(50) NOT NULL, PART_IDEQUIPO_VISITANTE nvarchar(50) NOT NULL, PART_LOCALTEAMCOLOR nvarchar(50) NULL, PART_VISITINGTEAMCOLOR nvarchar(50) NULL, PART_SEASON nvarchar(100) NULL, PART_WEEK nvarchar(50) NULL, PART_GAMENUMBER nvarchar(50) NULL, PART_IDPABELLON nvarchar(50) NULL, PART_ARENAID nvarchar(50) NULL, PART_NOMBRE_PABELLON nvarchar(100) NULL, PART_DATE char(8) NULL, PART_HOUR char(4) NULL, PART_IDTEMPLATECONFIG nvarchar(50) NULL, PART_DESCTEMPLATECONFIG nvarchar(100) NULL, PART_NUMCUARTOS INTEGER NULL, PART_MINCUARTO INTEGER NULL, PART_MINEXTRATIME INTEGER NULL, PART_NUMEXTRATIMES INTEGER NULL, PART_NUMFOULSELIM INTEGER NULL, PART_NUMPERIDOSCHANGE INTEGER NULL, PART_NUMLICENSESALLOWED INTEGER NULL, PART_MAXTEAMFOLLOWERS INTEGER NULL, PART_MAXNONPARTICIPANTPLAYERS INTEGER NULL, PART_PMIN_NORMA_ALINEACIO INTEGER NULL, PART_PMAX_NORMA_ALINEACIO INTEGER NULL, PART_PCOMP_NORMA_ALINEACIO INTEGER NULL, PART_TEMPLATE_VALUES nvarchar(255) NULL, PART_COMISSIONER nvarchar(100) NULL, PART_MARKER nvarchar(100) NULL, PART_MARKERASSISTANT nvarchar(100) NULL, PART_SHOTCLOCKOPERATOR nvarchar(100) NULL, PART_TIMEKEEPER nvarchar(100) NULL, PART_CALLER nvarchar(100) NULL, PART_CLUB_SCORER char(1) NULL, PART_CLUB_TIMEKEEPER char(1) NULL, PART_SCOREBOARDCODE nvarchar(50) NULL, PART_IDARBITRO_1 nvarchar(50) NULL, PART_IDARBITRO_2 nvarchar(50) NULL, PART_IDARBITRO_3 nvarchar(50) NULL, PART_SIGUIENTE_POSESION nvarchar(50) NULL, PART_LOCAL_LEFT char(1) NULL, PART_STATUS nvarchar(10) NULL, PART_ORIGEN char(1) NULL, PART_STAMP_ULTIMA_MOD char(14) NULL, PART_IDDEVICE nvarchar(50) NULL, PART_RETR int NULL, PRIMARY KEY (\"PART_IDPARTIDO\"))");
			db.execSQL("CREATE TABLE EQUIPOS_PARTIDO( EQUIP_IDEQUIPO nvarchar(50) NOT NULL, EQUIP_IDPARTIDO nvarchar(50) NOT NULL, EQUIP_TEAMID nvarchar(50) NULL, EQUIP_NAME nvarchar(100) NULL, EQUIP_SHORTNAME nvarchar(50) NULL, EQUIP_COLOR nvarchar(50) NULL, EQUIP_COLORRGB nvarchar(10) NULL, EQUIP_IDENTRENADOR nvarchar(50) NULL, EQUIP_IDDELEGADO nvarchar(50) NULL, EQUIP_IDASISTENTE nvarchar(50) NULL, EQUIP_RETR int NULL, PRIMARY KEY (\"EQUIP_IDEQUIPO\",\"EQUIP_IDPARTIDO\"))");
			db.execSQL("CREATE TABLE ACTORES_PARTIDO( ACTOR_IDACTOR nvarchar(50) NOT NULL, ACTOR_IDPARTIDO nvarchar(50) NOT NULL, ACTOR_IDEQUIPO nvarchar(50) NULL, ACTOR_LICENSEID nvarchar(50) NULL, ACTOR_LICENSEROLDESCRIPTION nvarchar(100) NULL, ACTOR_LICENSEROLID nvarchar(50) NULL, ACTOR_LICENSETYPEDESCRIPTION nvarchar(100) NULL, ACTOR_LICENSETYPEID nvarchar(50) NULL, ACTOR_NAME nvarchar(100) NULL, ACTOR_SHORTNAME nvarchar(100) NULL, ACTOR_NUMBER nvarchar(3) NULL, ACTOR_CONVOCADO char(1) NULL, ACTOR_CAPTAIN char(1) NULL, ACTOR_STARTING char(1) NULL, ACTOR_ORIGEN char(1) NULL, ACTOR_RETR int NULL, PRIMARY KEY (\"ACTOR_IDACTOR\",\"ACTOR_IDPARTIDO\"))");
			db.execSQL("CREATE TABLE EVENTOS_PARTIDO( EVENT_IDJUGADA int NOT NULL, EVENT_IDEVENTO int NOT NULL, EVENT_IDPARTIDO nvarchar(50) NOT NULL, EVENT_NUMORDEN int NOT NULL, EVENT_NUMSUBORDEN int NOT NULL, EVENT_TIPO int NOT NULL, EVENT_DESCRIPCION nvarchar(100) NULL, EVENT_REFERENCIA int NULL, EVENT_IDEQUIPO nvarchar(50) NULL, EVENT_IDJUGADOR nvarchar(50) NULL, EVENT_DORSAL_JUGADOR nvarchar(3) NULL, EVENT_NOMBRE_JUGADOR nvarchar(200) NULL, EVENT_TIROS_LIBRES nvarchar(50) NULL, EVENT_COORD_X nvarchar(50) NULL, EVENT_COORD_Y nvarchar(50) NULL, EVENT_STAMP nvarchar(14) NULL, EVENT_RELOJ_APP nvarchar(4) NULL, EVENT_RELOJ_PROTOCOLO nvarchar(4) NULL, EVENT_METADATA nvarchar(500) NULL, EVENT_ARBITRO_1 nvarchar(50) NULL, EVENT_ARBITRO_2 nvarchar(50) NULL, EVENT_ARBITRO_3 nvarchar(50) NULL, EVENT_WARNING int NULL, EVENT_RETR int NULL, PRIMARY KEY (\"EVENT_IDJUGADA\",\"EVENT_IDEVENTO\",\"EVENT_IDPARTIDO\"))");
			db.execSQL("CREATE TABLE INFORMES_PARTIDO( INF_IDINFORME int NOT NULL, INF_IDPARTIDO nvarchar(50) NOT NULL, INF_TIPO nvarchar(50) NULL, INF_DESCRIPCION nvarchar(5000) NULL, INF_IDACTOR nvarchar(50) NULL, INF_IDEQUIPO nvarchar(50) NULL, INF_STAMP nvarchar(14) NULL, INF_NUMORDEN int NOT NULL, INF_NUMSUBORDEN int NOT NULL, INF_RETR int NULL, INF_PLANTILLA_ID int NULL, PRIMARY KEY (\"INF_IDINFORME\",\"INF_IDPARTIDO\"))");
			db.execSQL("CREATE TABLE FIRMAS_PARTIDO( FIR_IDFIRMA int NOT NULL, FIR_IDPARTIDO nvarchar(50) NOT NULL, FIR_TIPO nvarchar(50) NULL, FIR_IDACTOR nvarchar(50) NULL, FIR_IDEQUIPO nvarchar(50) NULL, FIR_FIRMA nvarchar(5000) NULL, FIR_STAMP nvarchar(14) NULL, FIR_NUMORDEN int NOT NULL, FIR_NUMSUBORDEN int NOT NULL, FIR_IDINFORME int NULL,FIR_PERIODO int NULL,FIR_ALINEACION nvarchar(1000) NULL, FIR_RETR int NULL, PRIMARY KEY (\"FIR_IDFIRMA\",\"FIR_IDPARTIDO\"))");
			db.execSQL("CREATE TABLE PLANTILLAS_INFORMES( PLTINF_ID int NOT NULL, PLTINF_CONTEXT_ID nvarchar(50) NULL, PLTINF_DESCRIPCION nvarchar(200) NULL, PLTINF_PLANTILLA nvarchar(5000) NULL, PLTINF_IDTIPO nvarchar(50) NULL, PLTINF_STAMP_ULTIMA_MOD char(14) NULL, PLTINF_RETR int NULL, PRIMARY KEY (\"PLTINF_ID\"))");
			// INTEGER PRIMARY KEY makes OSYNC_ID an alias of SQLite's rowid, so inserts that leave
			// it null get the next id assigned automatically.
			db.execSQL("CREATE TABLE OUTBOX_SYNC( OSYNC_ID INTEGER PRIMARY KEY, OSYNC_METODO nvarchar(250) NULL, OSYNC_DATOS nvarchar(5242880) NULL) ");
			
			db.setTransactionSuccessful();
		}
		catch(Exception ex)
		{
			// Rethrowing skips setTransactionSuccessful, so the endTransaction in the finally
			// block rolls back every table created so far.
			throw new SQLException("Error creando Base de Datos. Por favor, desinstale la aplicación y repita el proceso de instalación.\n" + ex.getMessage());
		}
		finally
		{
			db.endTransaction();
		}
	}
	
	/**
	 * Steps are cumulative: each block runs when oldVersion is at or below its threshold, so a
	 * version 3 database runs the five blocks for 3 through 7, while a version 1 database runs all
	 * seven. A new step for a future version has to be appended after the last block so that the
	 * steps keep running in order.
	 */
	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		try
		{
			// One transaction covers every step, so a failure at any version rolls the whole
			// upgrade back and the stored version number stays unchanged.
			db.beginTransaction();
			
			if(oldVersion <= 1)
			{	
				// The report table rebuilt below gains INF_PLANTILLA_ID; that column is left out
				// of the copy list because the old table does not have it, so existing rows get
				// NULL there.
				db.execSQL("CREATE TABLE PLANTILLAS_INFORMES( PLTINF_ID int NOT NULL, PLTINF_CONTEXT_ID nvarchar(50) NULL, PLTINF_DESCRIPCION nvarchar(200) NULL, PLTINF_PLANTILLA nvarchar(5000) NULL, PLTINF_IDTIPO nvarchar(50) NULL, PLTINF_STAMP_ULTIMA_MOD char(14) NULL, PLTINF_RETR int NULL, PRIMARY KEY (\"PLTINF_ID\"))");	
				
				alterTable(db, "INFORMES_PARTIDO",  "CREATE TABLE INFORMES_PARTIDO( INF_IDINFORME int NOT NULL, INF_IDPARTIDO nvarchar(50) NOT NULL, INF_TIPO nvarchar(50) NULL, INF_DESCRIPCION nvarchar(5000) NULL, INF_IDACTOR nvarchar(50) NULL, INF_IDEQUIPO nvarchar(50) NULL, INF_STAMP nvarchar(14) NULL, INF_NUMORDEN int NOT NULL, INF_NUMSUBORDEN int NOT NULL, INF_RETR int NULL, INF_PLANTILLA_ID int NULL, PRIMARY KEY (\"INF_IDINFORME\",\"INF_IDPARTIDO\"))", "INF_IDINFORME,INF_IDPARTIDO,INF_TIPO,INF_DESCRIPCION,INF_IDACTOR,INF_IDEQUIPO,INF_STAMP,INF_NUMORDEN,INF_NUMSUBORDEN,INF_RETR");
			}
			
			// This copy list leaves out several columns of the new PARTIDOS definition, among them
			// PART_NUMLICENSESALLOWED and the NORMA_ALINEACIO columns, so those start as NULL for
			// rows carried across by this step.
			if(oldVersion <= 2)
			{
				alterTable(db, "PARTIDOS", "CREATE TABLE PARTIDOS( PART_IDPARTIDO nvarchar(50) NOT NULL, PART_GAMEID nvarchar(50) NULL, PART_IDEQUIPO_LOCAL nvarchar(50) NOT NULL, PART_IDEQUIPO_VISITANTE nvarchar(50) NOT NULL, PART_LOCALTEAMCOLOR nvarchar(50) NULL, PART_VISITINGTEAMCOLOR nvarchar(50) NULL, PART_SEASON nvarchar(100) NULL, PART_WEEK nvarchar(50) NULL, PART_GAMENUMBER nvarchar(50) NULL, PART_IDPABELLON nvarchar(50) NULL, PART_ARENAID nvarchar(50) NULL, PART_NOMBRE_PABELLON nvarchar(100) NULL, PART_DATE char(8) NULL, PART_HOUR char(4) NULL, PART_IDTEMPLATECONFIG nvarchar(50) NULL, PART_DESCTEMPLATECONFIG nvarchar(100) NULL, PART_NUMCUARTOS INTEGER NULL, PART_MINCUARTO INTEGER NULL, PART_MINEXTRATIME INTEGER NULL, PART_NUMEXTRATIMES INTEGER NULL, PART_NUMFOULSELIM INTEGER NULL, PART_NUMPERIDOSCHANGE INTEGER NULL, PART_NUMLICENSESALLOWED INTEGER NULL, PART_MAXTEAMFOLLOWERS INTEGER NULL, PART_MAXNONPARTICIPANTPLAYERS INTEGER NULL, PART_PMIN_NORMA_ALINEACIO INTEGER NULL, PART_PMAX_NORMA_ALINEACIO INTEGER NULL, PART_PCOMP_NORMA_ALINEACIO INTEGER NULL, PART_TEMPLATE_VALUES nvarchar(255) NULL, PART_COMISSIONER nvarchar(100) NULL, PART_MARKER nvarchar(100) NULL, PART_MARKERASSISTANT nvarchar(100) NULL, PART_SHOTCLOCKOPERATOR nvarchar(100) NULL, PART_TIMEKEEPER nvarchar(100) NULL, PART_CALLER nvarchar(100) NULL, PART_CLUB_SCORER char(1) NULL, PART_CLUB_TIMEKEEPER char(1) NULL, PART_SCOREBOARDCODE nvarchar(50) NULL, PART_IDARBITRO_1 nvarchar(50) NULL, PART_IDARBITRO_2 nvarchar(50) NULL, PART_IDARBITRO_3 nvarchar(50) NULL, PART_SIGUIENTE_POSESION nvarchar(50) NULL, PART_LOCAL_LEFT char(1) NULL, PART_STATUS nvarchar(10) NULL, PART_ORIGEN char(1) NULL, PART_STAMP_ULTIMA_MOD char(14) NULL, PART_IDDEVICE nvarchar(50) NULL, PART_RETR int NULL, PRIMARY KEY (\"PART_IDPARTIDO\"))", "PART_IDPARTIDO,PART_GAMEID,PART_IDEQUIPO_LOCAL,PART_IDEQUIPO_VISITANTE,PART_LOCALTEAMCOLOR,PART_VISITINGTEAMCOLOR,PART_SEASON,PART_WEEK,PART_GAMENUMBER,PART_IDPABELLON,PART_ARENAID,PART_NOMBRE_PABELLON,PART_DATE,PART_HOUR,PART_IDTEMPLATECONFIG,PART_DESCTEMPLATECONFIG,PART_NUMCUARTOS,PART_MINCUARTO,PART_MINEXTRATIME,PART_NUMEXTRATIMES,PART_NUMFOULSELIM,PART_NUMPERIDOSCHANGE,PART_TEMPLATE_VALUES,PART_COMISSIONER,PART_MARKER,PART_MARKERASSISTANT,PART_SHOTCLOCKOPERATOR,PART_TIMEKEEPER,PART_SCOREBOARDCODE,PART_IDARBITRO_1,PART_IDARBITRO_2,PART_IDARBITRO_3,PART_SIGUIENTE_POSESION,PART_LOCAL_LEFT,PART_STATUS,PART_ORIGEN,PART_STAMP_ULTIMA_MOD,PART_IDDEVICE,PART_RETR");
			}
			
			// Unlike the first step, this copy list includes INF_PLANTILLA_ID, so values already
			// stored in that column survive the rebuild.
			if(oldVersion <= 3)
			{
				alterTable(db, "INFORMES_PARTIDO",  "CREATE TABLE INFORMES_PARTIDO( INF_IDINFORME int NOT NULL, INF_IDPARTIDO nvarchar(50) NOT NULL, INF_TIPO nvarchar(50) NULL, INF_DESCRIPCION nvarchar(5000) NULL, INF_IDACTOR nvarchar(50) NULL, INF_IDEQUIPO nvarchar(50) NULL, INF_STAMP nvarchar(14) NULL, INF_NUMORDEN int NOT NULL, INF_NUMSUBORDEN int NOT NULL, INF_RETR int NULL, INF_PLANTILLA_ID int NULL, PRIMARY KEY (\"INF_IDINFORME\",\"INF_IDPARTIDO\"))", "INF_IDINFORME,INF_IDPARTIDO,INF_TIPO,INF_DESCRIPCION,INF_IDACTOR,INF_IDEQUIPO,INF_STAMP,INF_NUMORDEN,INF_NUMSUBORDEN,INF_RETR,INF_PLANTILLA_ID");
			}
			
			// FIR_PERIODO and FIR_ALINEACION are absent from the copy list, so signature rows
			// carried over by this step get NULL in both.
			if(oldVersion <= 4)
			{
				alterTable(db, "FIRMAS_PARTIDO",  "CREATE TABLE FIRMAS_PARTIDO( FIR_IDFIRMA int NOT NULL, FIR_IDPARTIDO nvarchar(50) NOT NULL, FIR_TIPO nvarchar(50) NULL, FIR_IDACTOR nvarchar(50) NULL, FIR_IDEQUIPO nvarchar(50) NULL, FIR_FIRMA nvarchar(5000) NULL, FIR_STAMP nvarchar(14) NULL, FIR_NUMORDEN int NOT NULL, FIR_NUMSUBORDEN int NOT NULL, FIR_IDINFORME int NULL,FIR_PERIODO int NULL,FIR_ALINEACION nvarchar(1000) NULL, FIR_RETR int NULL, PRIMARY KEY (\"FIR_IDFIRMA\",\"FIR_IDPARTIDO\"))", "FIR_IDFIRMA,FIR_IDPARTIDO,FIR_TIPO,FIR_IDACTOR,FIR_IDEQUIPO,FIR_FIRMA,FIR_STAMP,FIR_NUMORDEN,FIR_NUMSUBORDEN,FIR_IDINFORME,FIR_RETR");
			}
			
			// This list adds PART_NUMLICENSESALLOWED, PART_MAXTEAMFOLLOWERS and
			// PART_MAXNONPARTICIPANTPLAYERS to what is copied, so those three keep their values
			// from this step on.
			if(oldVersion <= 5)
			{	
				alterTable(db, "PARTIDOS", "CREATE TABLE PARTIDOS( PART_IDPARTIDO nvarchar(50) NOT NULL, PART_GAMEID nvarchar(50) NULL, PART_IDEQUIPO_LOCAL nvarchar(50) NOT NULL, PART_IDEQUIPO_VISITANTE nvarchar(50) NOT NULL, PART_LOCALTEAMCOLOR nvarchar(50) NULL, PART_VISITINGTEAMCOLOR nvarchar(50) NULL, PART_SEASON nvarchar(100) NULL, PART_WEEK nvarchar(50) NULL, PART_GAMENUMBER nvarchar(50) NULL, PART_IDPABELLON nvarchar(50) NULL, PART_ARENAID nvarchar(50) NULL, PART_NOMBRE_PABELLON nvarchar(100) NULL, PART_DATE char(8) NULL, PART_HOUR char(4) NULL, PART_IDTEMPLATECONFIG nvarchar(50) NULL, PART_DESCTEMPLATECONFIG nvarchar(100) NULL, PART_NUMCUARTOS INTEGER NULL, PART_MINCUARTO INTEGER NULL, PART_MINEXTRATIME INTEGER NULL, PART_NUMEXTRATIMES INTEGER NULL, PART_NUMFOULSELIM INTEGER NULL, PART_NUMPERIDOSCHANGE INTEGER NULL, PART_NUMLICENSESALLOWED INTEGER NULL, PART_MAXTEAMFOLLOWERS INTEGER NULL, PART_MAXNONPARTICIPANTPLAYERS INTEGER NULL, PART_PMIN_NORMA_ALINEACIO INTEGER NULL, PART_PMAX_NORMA_ALINEACIO INTEGER NULL, PART_PCOMP_NORMA_ALINEACIO INTEGER NULL, PART_TEMPLATE_VALUES nvarchar(255) NULL, PART_COMISSIONER nvarchar(100) NULL, PART_MARKER nvarchar(100) NULL, PART_MARKERASSISTANT nvarchar(100) NULL, PART_SHOTCLOCKOPERATOR nvarchar(100) NULL, PART_TIMEKEEPER nvarchar(100) NULL, PART_CALLER nvarchar(100) NULL, PART_CLUB_SCORER char(1) NULL, PART_CLUB_TIMEKEEPER char(1) NULL, PART_SCOREBOARDCODE nvarchar(50) NULL, PART_IDARBITRO_1 nvarchar(50) NULL, PART_IDARBITRO_2 nvarchar(50) NULL, PART_IDARBITRO_3 nvarchar(50) NULL, PART_SIGUIENTE_POSESION nvarchar(50) NULL, PART_LOCAL_LEFT char(1) NULL, PART_STATUS nvarchar(10) NULL, PART_ORIGEN char(1) NULL, PART_STAMP_ULTIMA_MOD char(14) NULL, PART_IDDEVICE nvarchar(50) NULL, PART_RETR int NULL, PRIMARY KEY (\"PART_IDPARTIDO\"))","PART_IDPARTIDO, PART_GAMEID, PART_IDEQUIPO_LOCAL, PART_IDEQUIPO_VISITANTE, PART_LOCALTEAMCOLOR, PART_VISITINGTEAMCOLOR, PART_SEASON, PART_WEEK, PART_GAMENUMBER, PART_IDPABELLON, PART_ARENAID, PART_NOMBRE_PABELLON, PART_DATE, PART_HOUR, PART_IDTEMPLATECONFIG, PART_DESCTEMPLATECONFIG, PART_NUMCUARTOS, PART_MINCUARTO, PART_MINEXTRATIME, PART_NUMEXTRATIMES, PART_NUMFOULSELIM, PART_NUMPERIDOSCHANGE, PART_NUMLICENSESALLOWED, PART_MAXTEAMFOLLOWERS, PART_MAXNONPARTICIPANTPLAYERS, PART_TEMPLATE_VALUES, PART_COMISSIONER, PART_MARKER, PART_MARKERASSISTANT, PART_SHOTCLOCKOPERATOR, PART_TIMEKEEPER, PART_SCOREBOARDCODE, PART_IDARBITRO_1, PART_IDARBITRO_2, PART_IDARBITRO_3, PART_SIGUIENTE_POSESION, PART_LOCAL_LEFT, PART_STATUS, PART_ORIGEN, PART_STAMP_ULTIMA_MOD, PART_IDDEVICE, PART_RETR");
			}

			// Same create statement and the same copy list as the previous step, so a database at
			// version 6 only reruns the rebuild and keeps the same columns.
			if (oldVersion <= 6) {
				alterTable(db, "PARTIDOS", "CREATE TABLE PARTIDOS( PART_IDPARTIDO nvarchar(50) NOT NULL, PART_GAMEID nvarchar(50) NULL, PART_IDEQUIPO_LOCAL nvarchar(50) NOT NULL, PART_IDEQUIPO_VISITANTE nvarchar(50) NOT NULL, PART_LOCALTEAMCOLOR nvarchar(50) NULL, PART_VISITINGTEAMCOLOR nvarchar(50) NULL, PART_SEASON nvarchar(100) NULL, PART_WEEK nvarchar(50) NULL, PART_GAMENUMBER nvarchar(50) NULL, PART_IDPABELLON nvarchar(50) NULL, PART_ARENAID nvarchar(50) NULL, PART_NOMBRE_PABELLON nvarchar(100) NULL, PART_DATE char(8) NULL, PART_HOUR char(4) NULL, PART_IDTEMPLATECONFIG nvarchar(50) NULL, PART_DESCTEMPLATECONFIG nvarchar(100) NULL, PART_NUMCUARTOS INTEGER NULL, PART_MINCUARTO INTEGER NULL, PART_MINEXTRATIME INTEGER NULL, PART_NUMEXTRATIMES INTEGER NULL, PART_NUMFOULSELIM INTEGER NULL, PART_NUMPERIDOSCHANGE INTEGER NULL, PART_NUMLICENSESALLOWED INTEGER NULL, PART_MAXTEAMFOLLOWERS INTEGER NULL, PART_MAXNONPARTICIPANTPLAYERS INTEGER NULL, PART_PMIN_NORMA_ALINEACIO INTEGER NULL, PART_PMAX_NORMA_ALINEACIO INTEGER NULL, PART_PCOMP_NORMA_ALINEACIO INTEGER NULL, PART_TEMPLATE_VALUES nvarchar(255) NULL, PART_COMISSIONER nvarchar(100) NULL, PART_MARKER nvarchar(100) NULL, PART_MARKERASSISTANT nvarchar(100) NULL, PART_SHOTCLOCKOPERATOR nvarchar(100) NULL, PART_TIMEKEEPER nvarchar(100) NULL, PART_CALLER nvarchar(100) NULL, PART_CLUB_SCORER char(1) NULL, PART_CLUB_TIMEKEEPER char(1) NULL, PART_SCOREBOARDCODE nvarchar(50) NULL, PART_IDARBITRO_1 nvarchar(50) NULL, PART_IDARBITRO_2 nvarchar(50) NULL, PART_IDARBITRO_3 nvarchar(50) NULL, PART_SIGUIENTE_POSESION nvarchar(50) NULL, PART_LOCAL_LEFT char(1) NULL, PART_STATUS nvarchar(10) NULL, PART_ORIGEN char(1) NULL, PART_STAMP_ULTIMA_MOD char(14) NULL, PART_IDDEVICE nvarchar(50) NULL, PART_RETR int NULL, PRIMARY KEY (\"PART_IDPARTIDO\"))", "PART_IDPARTIDO, PART_GAMEID, PART_IDEQUIPO_LOCAL, PART_IDEQUIPO_VISITANTE, PART_LOCALTEAMCOLOR, PART_VISITINGTEAMCOLOR, PART_SEASON, PART_WEEK, PART_GAMENUMBER, PART_IDPABELLON, PART_ARENAID, PART_NOMBRE_PABELLON, PART_DATE, PART_HOUR, PART_IDTEMPLATECONFIG, PART_DESCTEMPLATECONFIG, PART_NUMCUARTOS, PART_MINCUARTO, PART_MINEXTRATIME, PART_NUMEXTRATIMES, PART_NUMFOULSELIM, PART_NUMPERIDOSCHANGE, PART_NUMLICENSESALLOWED, PART_MAXTEAMFOLLOWERS, PART_MAXNONPARTICIPANTPLAYERS, PART_TEMPLATE_VALUES, PART_COMISSIONER, PART_MARKER, PART_MARKERASSISTANT, PART_SHOTCLOCKOPERATOR, PART_TIMEKEEPER, PART_SCOREBOARDCODE, PART_IDARBITRO_1, PART_IDARBITRO_2, PART_IDARBITRO_3, PART_SIGUIENTE_POSESION, PART_LOCAL_LEFT, PART_STATUS, PART_ORIGEN, PART_STAMP_ULTIMA_MOD, PART_IDDEVICE, PART_RETR");
			}
			// This is the first step whose column list includes the three PART_*_NORMA_ALINEACIO
			// columns and PART_CALLER, PART_CLUB_SCORER and PART_CLUB_TIMEKEEPER, so their values
			// survive the rebuild from here on.
			if (oldVersion <= 7) {
				alterTable(db, "PARTIDOS", "CREATE TABLE PARTIDOS( PART_IDPARTIDO nvarchar(50) NOT NULL, PART_GAMEID nvarchar(50) NULL, PART_IDEQUIPO_LOCAL nvarchar(50) NOT NULL, PART_IDEQUIPO_VISITANTE nvarchar(50) NOT NULL, PART_LOCALTEAMCOLOR nvarchar(50) NULL, PART_VISITINGTEAMCOLOR nvarchar(50) NULL, PART_SEASON nvarchar(100) NULL, PART_WEEK nvarchar(50) NULL, PART_GAMENUMBER nvarchar(50) NULL, PART_IDPABELLON nvarchar(50) NULL, PART_ARENAID nvarchar(50) NULL, PART_NOMBRE_PABELLON nvarchar(100) NULL, PART_DATE char(8) NULL, PART_HOUR char(4) NULL, PART_IDTEMPLATECONFIG nvarchar(50) NULL, PART_DESCTEMPLATECONFIG nvarchar(100) NULL, PART_NUMCUARTOS INTEGER NULL, PART_MINCUARTO INTEGER NULL, PART_MINEXTRATIME INTEGER NULL, PART_NUMEXTRATIMES INTEGER NULL, PART_NUMFOULSELIM INTEGER NULL, PART_NUMPERIDOSCHANGE INTEGER NULL, PART_NUMLICENSESALLOWED INTEGER NULL, PART_MAXTEAMFOLLOWERS INTEGER NULL, PART_MAXNONPARTICIPANTPLAYERS INTEGER NULL, PART_PMIN_NORMA_ALINEACIO INTEGER NULL, PART_PMAX_NORMA_ALINEACIO INTEGER NULL, PART_PCOMP_NORMA_ALINEACIO INTEGER NULL, PART_TEMPLATE_VALUES nvarchar(255) NULL, PART_COMISSIONER nvarchar(100) NULL, PART_MARKER nvarchar(100) NULL, PART_MARKERASSISTANT nvarchar(100) NULL, PART_SHOTCLOCKOPERATOR nvarchar(100) NULL, PART_TIMEKEEPER nvarchar(100) NULL, PART_CALLER nvarchar(100) NULL, PART_CLUB_SCORER char(1) NULL, PART_CLUB_TIMEKEEPER char(1) NULL, PART_SCOREBOARDCODE nvarchar(50) NULL, PART_IDARBITRO_1 nvarchar(50) NULL, PART_IDARBITRO_2 nvarchar(50) NULL, PART_IDARBITRO_3 nvarchar(50) NULL, PART_SIGUIENTE_POSESION nvarchar(50) NULL, PART_LOCAL_LEFT char(1) NULL, PART_STATUS nvarchar(10) NULL, PART_ORIGEN char(1) NULL, PART_STAMP_ULTIMA_MOD char(14) NULL, PART_IDDEVICE nvarchar(50) NULL, PART_RETR int NULL, PRIMARY KEY (\"PART_IDPARTIDO\"))", "PART_IDPARTIDO, PART_GAMEID, PART_IDEQUIPO_LOCAL, PART_IDEQUIPO_VISITANTE, PART_LOCALTEAMCOLOR, PART_VISITINGTEAMCOLOR, PART_SEASON, PART_WEEK, PART_GAMENUMBER, PART_IDPABELLON, PART_ARENAID, PART_NOMBRE_PABELLON, PART_DATE, PART_HOUR, PART_IDTEMPLATECONFIG, PART_DESCTEMPLATECONFIG, PART_NUMCUARTOS, PART_MINCUARTO, PART_MINEXTRATIME, PART_NUMEXTRATIMES, PART_NUMFOULSELIM, PART_NUMPERIDOSCHANGE, PART_NUMLICENSESALLOWED, PART_MAXTEAMFOLLOWERS, PART_MAXNONPARTICIPANTPLAYERS, PART_PMIN_NORMA_ALINEACIO, PART_PMAX_NORMA_ALINEACIO, PART_PCOMP_NORMA_ALINEACIO, PART_TEMPLATE_VALUES, PART_COMISSIONER, PART_MARKER, PART_MARKERASSISTANT, PART_SHOTCLOCKOPERATOR, PART_TIMEKEEPER, PART_CALLER, PART_CLUB_SCORER, PART_CLUB_TIMEKEEPER, PART_SCOREBOARDCODE, PART_IDARBITRO_1, PART_IDARBITRO_2, PART_IDARBITRO_3, PART_SIGUIENTE_POSESION, PART_LOCAL_LEFT, PART_STATUS, PART_ORIGEN, PART_STAMP_ULTIMA_MOD, PART_IDDEVICE, PART_RETR");
			}

			// Reached only if every applicable step succeeded; without it endTransaction would
			// roll back all the rebuilds.
			db.setTransactionSuccessful();
		}
		catch(Exception ex)
		{
			// The original exception's message is appended so the cause still reaches whoever
			// catches this SQLException.
			throw new SQLException("Error actualizando Base de Datos. Por favor, desinstale la aplicación y repita el proceso de instalación.\n" + ex.getMessage());
		}
		finally
		{
			db.endTransaction();
			// Runs after the transaction has ended, whether the upgrade succeeded or failed;
			// CompactDataBase catches its own exceptions and reports failure only through its
			// return value, which is ignored here.
			CompactDataBase();
		}
	}
	
	// Recreates a table with a new schema, copying over the listed columns
	private void alterTable(SQLiteDatabase db, String sTabla, String sSqlCreate, String sCampos)
	{
		// Renaming first keeps the old rows available under tmp_ while a table with the original
		// name and new schema is created.
		db.execSQL("ALTER TABLE " + sTabla + " RENAME TO tmp_" + sTabla);
		db.execSQL(sSqlCreate);
		// Each name in sCampos must exist in both the old and the new table, or this statement
		// throws and the caller's transaction rolls back. New columns not listed receive NULL,
		// because none of the definitions declare defaults.
		db.execSQL("INSERT INTO " + sTabla + " (" + sCampos + ") SELECT " + sCampos +" FROM tmp_" + sTabla);
		// Dropping the temporary copy last means a failure in the copy step leaves tmp_ in place
		// until the caller's rollback discards it.
		db.execSQL("DROP TABLE tmp_" + sTabla);
	}
		
	/**
	 * Only stores values; it does not build a helper, so SqliteHelperInit must follow for the new
	 * path and context to take effect.
	 */
	public synchronized static void SqliteHelperInitValues(Context context, String databasePath)
	{
		SqliteHelperActaDigital.databasePath = databasePath;
		SqliteHelperActaDigital.databaseContext = context;		
	}
	
	public synchronized static void SqliteHelperInit()
	{
		// Closes any previous helper first, so calling SqliteHelperInit again replaces the shared
		// instance instead of leaving two helpers open on the same file.
		if(instance != null)
			SqliteHelperFinish();
		
		instance = new SqliteHelperActaDigital();
		isInitialized = true;
	}
	
	/**
	 * VACUUM rewrites the whole database file to reclaim free pages; SQLite refuses to run it
	 * inside an open transaction, which is why onUpgrade calls this only after endTransaction.
	 */
	public static synchronized boolean CompactDataBase() {
		SQLiteDatabase db = null;
		try {
			// If this returns null, the execSQL call below throws a NullPointerException, which
			// the catch turns into a false result.
			db = SqliteHelperGetForWrite();
			db.execSQL("VACUUM");
		}
		catch (Exception ex) {
			return false;
		}
		finally {
			// Runs on both the success and failure paths; Release accepts null, so a failed
			// acquisition is also handled.
			SqliteHelperRelease(db);
		}

		return true;
	}

	public synchronized static boolean IsInitialized()
	{
		return isInitialized;
	}
	
	/**
	 * Callers get null, rather than an exception, whenever opening fails, and must check for it
	 * before use and pass the result to SqliteHelperRelease afterwards.
	 */
	public static SQLiteDatabase SqliteHelperGetForWrite()
	{	
		SQLiteDatabase db = null;
		
		try
		{
			// Worked example: starting from 0 with only write calls, calls 1 to 11 raise the
			// counter to 11 without recreating; on call 12, 11 > 10 triggers SqliteHelperInit, the
			// counter resets to 0 and then becomes 1.
			if(iConsultasCloseDatabase > MAX_CONSULTAS_CLOSE_DATABASE)
			{
				SqliteHelperInit();
				iConsultasCloseDatabase = 0;
			}
			
			iConsultasCloseDatabase++;					
			// If no helper has been built yet, instance is null and the resulting
			// NullPointerException is caught below, giving a null result.
			db = instance.getWritableDatabase();
		}
		catch(Exception ex){
			db = null;
		}
		
		return db;
	}	
	
	public static SQLiteDatabase SqliteHelperGetForRead()
	{
		SQLiteDatabase db = null;
		
		try
		{
			// Counts toward the same threshold as writes but never triggers recreation itself; a
			// read-heavy sequence pushes the next write call over the limit sooner.
			iConsultasCloseDatabase++;			
			db = instance.getReadableDatabase();
		}
		catch(Exception ex){
			db = null;
		}
		
		return db;
	}	

	/**
	 * Exceptions from close are swallowed, so releasing can never break a caller's finally block.
	 */
	public static void SqliteHelperRelease(SQLiteDatabase db)
	{
		try
		{
			if(db != null)
				db.close();
		}
		catch(Exception ex){
		}
	}

	/**
	 * isInitialized is cleared in finally, so it reads false afterwards even if closing the helper
	 * throws.
	 */
	public static synchronized void SqliteHelperFinish()
	{
		try
		{
			if(instance != null)
			{
				instance.close();
				instance = null;
			}
		}
		catch(Exception ex){
		}
		finally{
			isInitialized = false;
		}
	}
	
	/**
	 * Only checks that a file exists at the stored path; it does not open it or check its schema,
	 * and any exception from the File calls is swallowed, leaving false.
	 */
	public static synchronized boolean SqliteHelperExistDatabase()
	{
		boolean bExists = false;

		try
		{
			File f = new File(databasePath);
			bExists = f.exists();
		}
    	catch(Exception ex){
    	}

		return bExists;
	}

	/**
	 * value must be non-null, since value.length() is called directly. Example: ("abcdef", 4)
	 * returns "abcd", while a string no longer than length is returned unchanged.
	 */
	public static String truncateString(String value, int length) {
		if ( value.length() > length )
			value = value.substring(0, length);

		return value;
	}

	public String SqliteHelperMakePlaceHolders(int len) {
		String sReturn = "";

		// Zero returns early; a negative len also ends up returning an empty string, because the
		// loop body never runs.
		if(len == 0)
			return "";

		// Each pass appends one "?," pair, so for len 3 the loop produces "?,?,?," before the
		// substring step.
		for(int iTemp=0;iTemp<len;iTemp++) {
			sReturn = sReturn + "?,";
		}

		sReturn = sReturn.substring(0, sReturn.length());
		return sReturn;
	}
}
