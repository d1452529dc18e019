/*
 * Round-trips games, events, signatures and reports between the app's models and the server DTOs
 * through DTOUtils, serialising with Gson as the network layer does. setUp parses a fixed game
 * JSON into a Partido before every test. The event, signature and report tests read their DTOs
 * back against that game, whose licences and team ids fill in shirt numbers and the local or
 * visiting side. Each outbound DTO first goes through wire, so only what survives JSON reaches the
 * reverse conversion. The signature test draws on a real widget and decodes the rendered JPEG,
 * which needs native graphics.
 */
package com.bravoria.actadigital.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.SystemClock;
import android.util.Base64;
import android.view.MotionEvent;

import com.bravoria.actadigital.comm.dto.EventDTO;
import com.bravoria.actadigital.comm.dto.GameDTO;
import com.bravoria.actadigital.controllers.TipoCategoriaController;
import com.bravoria.actadigital.models.Evento;
import com.bravoria.actadigital.models.Firma;
import com.bravoria.actadigital.models.Informe;
import com.bravoria.actadigital.models.JugadorPartido;
import com.bravoria.actadigital.models.Partido;
import com.bravoria.actadigital.models.PlantillaInforme;
import com.bravoria.actadigital.widgets.CaptureSignatureWidget;
import com.google.gson.Gson;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.util.ArrayList;
import java.util.Arrays;

/**
 * The wire format both ways, through JSON as Retrofit's Gson converter reads and writes it.
 */
@RunWith(RobolectricTestRunner.class)
public class DTOUtilsTest {

    /**
     * Used as the appTemplate of the game's templateConfig; the game test expects it to select the
     * 3x3 mode and to be sent back unchanged.
     */
    private static final String TEMPLATE_3X3 = "0000101001010001111000100020710000011100111011010010";

    /**
     * Plain Gson with default settings, so null fields are left out of the JSON it writes.
     */
    private final Gson gson = new Gson();
    private Activity activity;
    private Partido partido;

    @Before
    public void setUp() {
        // A set-up Activity supplies the Context that the event, signature and report conversions
        // take.
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        // Rebuilt before each test, so changes one test makes to partido cannot leak into the
        // next.
        partido = DTOUtils.toModel(gson.fromJson(gameJson(), GameDTO.class));
    }

    private static String gameJson() {
        // The follower's id 100 equals the local licence's id, and visitingTeam has no teamId; the
        // game test relies on both.
        return "{\"id\":\"1001\",\"gameId\":\"G-7\",\"season\":\"2024\",\"week\":\"3\","
                // 12:00 UTC, the same day in any time zone of the device.
                + "\"date\":\"1718280000\",\"hour\":\"18:30\",\"status\":\"10\",\"new\":false,"
                + "\"arena\":{\"id\":\"55\",\"name\":\"Pavello\",\"arenaId\":\"A55\"},"
                + "\"localTeam\":{\"id\":\"10\",\"name\":\"Local\",\"shortName\":\"LOC\",\"colorRgb\":\"#FF0000\"},"
                + "\"visitingTeam\":{\"id\":\"20\",\"name\":\"Visitante\"},"
                + "\"templateConfig\":{\"id\":\"7\",\"numQuarters\":\"1\",\"minQuarters\":\"10\",\"appTemplate\":\"" + TEMPLATE_3X3 + "\"},"
                + "\"localLicenses\":[{\"id\":\"100\",\"licenseId\":\"L100\",\"number\":\"7\",\"scoreboardName\":\"PEREZ\",\"captain\":true}],"
                + "\"localTeamFollowers\":[{\"id\":\"100\",\"name\":\"Delegado\"}]}";
    }

    /**
     * Serialises to JSON and parses the result into cls, so any field the DTO does not map, or
     * that Gson does not write, comes back missing.
     */
    private <T> T wire(Object dto, Class<T> cls) {
        return gson.fromJson(gson.toJson(dto), cls);
    }

    @Test
    public void game() {
        // The mode comes from the 3x3 template string. The date in epoch seconds is expected as
        // yyyyMMdd, and 18:30 as 1830.
        assertEquals(Constants.GAME_MODE_3X3, partido.getGameMode());
        assertEquals("S", partido.getOrigen());
        assertEquals("20240613", partido.getFecha());
        assertEquals("1830", partido.getHora());
        assertEquals(1, partido.getNumCuartos());
        assertEquals("Local", partido.getEquipoLocal().getNombre());
        assertEquals("A55", partido.getPabellon().getArenaId());
        JugadorPartido j = partido.getLocalLicenses().get(0);
        assertEquals("7", j.getDorsal());
        assertTrue(j.isCapitan());
        // A follower who also holds a licence is told apart by a prefix ...
        assertEquals("TF100", partido.getLocalTeamFollowers().get(0).getId());

        String json = gson.toJson(DTOUtils.toDTO(partido));
        GameDTO dto = gson.fromJson(json, GameDTO.class);
        // Going back, the date is sent as midnight UTC of the same day: 1718280000 − 43200 seconds
        // = 1718236800. The time of day is dropped from date and travels only in hour.
        assertEquals("1718236800", dto.getDate());
        assertEquals("18:30", dto.getHour());
        assertEquals("#FF0000", dto.getLocalTeam().getColorRgb());
        assertEquals(TEMPLATE_3X3, dto.getTemplateConfig().getAppTemplate());
        // ... which the server never sees.
        assertEquals("100", dto.getLocalTeamFollowers().get(0).getId());
        // The false flag must appear in the JSON itself, not be left out as a null would be.
        assertTrue(json.contains("\"new\":false"));
        // Blank ids are left out.
        assertFalse(json.contains("\"arenaId\":\"\""));
        // A team id that was absent in the input comes back null, not as an empty string.
        assertNull(dto.getVisitingTeam().getTeamId());
    }

    @Test
    public void event() {
        // Play 12, event 3, order 7 and sub-order 45 are expected to go out as id 1203 and
        // eventNum 745, and to come back as the four separate numbers.
        Evento e = new Evento(12, 3, 7, 45);
        e.setQue(TipoCategoriaController.CAT_DTL, "", 524, "");
        e.setQuien("10", "100", "", "");
        e.setDonde(0.1234, 0.5);
        e.setStamps("0705", "", "20240613183000");
        e.setPeriodo("2");
        e.setArbitros("R1", "R2", "");
        e.setDatosExtra("1/2");

        EventDTO dto = wire(DTOUtils.toDTO("1001", "DEV", e), EventDTO.class);
        assertEquals("1203", dto.getId());
        assertEquals("745", dto.getEventNum());
        assertEquals("92", dto.getType());
        // X is sent as whole thousandths: 0.1234 × 1000 = 123.4 goes out as 123 and is read back
        // as 0.123, so the fourth decimal is lost.
        assertEquals("123", dto.getData().getField().getPosX());
        // The app clock 0705 is split into minute 7 and second 5 with their leading zeros dropped,
        // while the period string 2 becomes the int 2.
        assertEquals("7", dto.getData().getMinute());
        assertEquals("5", dto.getData().getSecond());
        assertEquals(2, dto.getData().getPeriod());
        // The extra data 1/2 is sent as a keyed entry named tanda and is expected back as the same
        // string.
        assertEquals("tanda", dto.getData().getExtra().get(0).getKey());

        // Reading back needs the game, to find the actor among its licences, and the activity as
        // Context.
        Evento back = DTOUtils.toModelEvento(dto, partido, activity);
        assertEquals(12, back.getIdJugada());
        assertEquals(3, back.getIdEvento());
        assertEquals(7, back.getNumOrden());
        assertEquals(45, back.getNumSubOrden());
        assertEquals(92, back.getTipoEvento());
        assertEquals(524, back.getEventoReferecia());
        assertEquals("0705", back.getRelojPartidoApp());
        assertEquals("20240613183000", back.getStampAndroid());
        assertEquals(0.123, back.getCoordX(), 1e-9);
        // The shirt number comes from the game's licences.
        assertEquals("7", back.getDorsalJugador());
        assertEquals("R2", back.getArbitro2());
        // An empty third referee stays an empty string rather than becoming null.
        assertEquals("", back.getArbitro3());
        assertEquals("1/2", back.getDatosExtra());
    }

    /**
     * A finger signature on the widget, sent as points and as the JPEG rendered off-screen, and
     * read back.
     */
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void signature() {
        CaptureSignatureWidget csw = new CaptureSignatureWidget(activity);
        // The view needs a size before touches can draw on it; the JPEG checked below has its own
        // size and does not take the view's 800×330.
        csw.layout(0, 0, 800, 330);
        assertTrue(csw.IsEmpty());
        long t = SystemClock.uptimeMillis();
        // Down, move and up make one stroke from (100,100) through (400,200) to (700,100), which
        // crosses the middle column of the view at x = 400.
        csw.onTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, 100, 0));
        csw.onTouchEvent(MotionEvent.obtain(t, t + 10, MotionEvent.ACTION_MOVE, 400, 200, 0));
        csw.onTouchEvent(MotionEvent.obtain(t, t + 20, MotionEvent.ACTION_UP, 700, 100, 0));
        assertFalse(csw.IsEmpty());
        // The points string is both sent as it is and used later to check that loadSignature
        // reproduces it.
        String puntos = csw.getSerializedSignature();

        Firma f = new Firma(1000001, Firma.TIPO_FIRMA.ALINEACION_557, 9, 1);
        f.setIdEquipo("10");
        f.setTimestamp("20240613190000");
        f.setSerializedFirma(puntos);
        f.setPeriodo(2);
        f.setAlineacion("100,101,102");

        EventDTO dto = wire(DTOUtils.toDTO("1001", "DEV", f, activity), EventDTO.class);
        assertEquals("557", dto.getType());
        assertEquals(puntos, dto.getData().getSignature().getSignaturePoints());
        byte[] jpeg = Base64.decode(dto.getData().getSignature().getSignature(), Base64.DEFAULT);
        Bitmap img = BitmapFactory.decodeByteArray(jpeg, 0, jpeg.length);
        float density = activity.getResources().getDisplayMetrics().density;
        // The image is 512 × 210 density-independent pixels: at density 1 it is 512×210 pixels, at
        // density 2 it is 1024×420.
        assertEquals((int) (512 * density), img.getWidth());
        assertEquals((int) (210 * density), img.getHeight());
        // A red channel above 200 at the corner means the background there is light.
        assertTrue(Color.red(img.getPixel(0, 0)) > 200);
        // The stroke through the middle of the image is drawn.
        boolean trazo = false;
        // Scans the middle column from top to bottom and stops at the first pixel whose red is
        // below 100, which is a dark stroke pixel.
        for (int y = 0; y < img.getHeight() && !trazo; y++) {
            trazo = Color.red(img.getPixel(img.getWidth() / 2, y)) < 100;
        }
        assertTrue(trazo);

        Firma back = DTOUtils.toModelFirma(dto, partido);
        assertEquals(Firma.TIPO_FIRMA.ALINEACION_557, back.getTipoFirma());
        assertEquals(1000001, back.getIdFirma());
        assertEquals(9, back.getNumOrden());
        assertEquals(2, back.getPeriodo());
        assertEquals("100,101,102", back.getAlineacion());
        // A signature not tied to a report reads back with idInforme -1.
        assertEquals(-1, back.getIdInforme());

        CaptureSignatureWidget otra = new CaptureSignatureWidget(activity);
        otra.loadSignature(back.getSerializedFirma());
        // Loading the stored points and serialising them again must give the same string, so the
        // stored form stays stable across a reload.
        assertEquals(puntos, otra.getSerializedSignature());

        // A coach's signature is the local or visiting one by its team.
        dto.setType("513");
        // With team 10, the local team, type 513 reads as ENTRENADOR_513_LOCAL; changing the
        // field's teamId to 20, the visiting team, gives ENTRENADOR_513_VISIT.
        assertEquals(Firma.TIPO_FIRMA.ENTRENADOR_513_LOCAL, DTOUtils.toModelFirma(dto, partido).getTipoFirma());
        dto.getData().getField().setTeamId("20");
        assertEquals(Firma.TIPO_FIRMA.ENTRENADOR_513_VISIT, DTOUtils.toModelFirma(dto, partido).getTipoFirma());
    }

    @Test
    public void report() {
        PlantillaInforme plantilla = new PlantillaInforme();
        plantilla.setId("4");
        // An OTROS report is expected to be sent with its template's idTipo as the event type.
        plantilla.setIdTipo("600");
        Informe inf = new Informe(1000002, Informe.TIPO_INFORME.OTROS, 8, 1);
        inf.setDescripcion("Retraso de 10 minutos");
        inf.setPlantillaInforme(plantilla);

        EventDTO dto = wire(DTOUtils.toDTO("1001", "DEV", inf, activity), EventDTO.class);
        assertEquals("600", dto.getType());
        // This report has no team set, so no field object is sent.
        assertNull(dto.getData().getField());

        // The template is found again only through the list passed here; the later calls pass an
        // empty list.
        Informe back = DTOUtils.toModelInforme(dto, partido, new ArrayList<>(Arrays.asList(plantilla)));
        assertEquals(Informe.TIPO_INFORME.OTROS, back.getTipoInforme());
        assertEquals("Retraso de 10 minutos", back.getDescripcion());
        assertEquals(plantilla, back.getPlantillaInforme());
        assertEquals(8, back.getNumOrden());

        Informe protesta = new Informe(1000003, Informe.TIPO_INFORME.PROTESTA_VISITANTE, 8, 2);
        protesta.setIdEquipo("20");
        dto = wire(DTOUtils.toDTO("1001", "DEV", protesta, activity), EventDTO.class);
        // A visiting protest is sent as type 535, with its team id 20 in field.
        assertEquals("535", dto.getType());
        assertEquals("20", dto.getData().getField().getTeamId());
        assertEquals(Informe.TIPO_INFORME.PROTESTA_VISITANTE,
                DTOUtils.toModelInforme(dto, partido, new ArrayList<>()).getTipoInforme());
        // Without field there is no team to tell local from visiting, so the same type 535 reads
        // back as GENERICO.
        dto.getData().setField(null);
        assertEquals(Informe.TIPO_INFORME.GENERICO,
                DTOUtils.toModelInforme(dto, partido, new ArrayList<>()).getTipoInforme());
    }
}
