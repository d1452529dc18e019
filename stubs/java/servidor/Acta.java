/*
 * STAND-IN (stubs/): the scoresheet PDF (OpenPDF) and the team roster HTML that the server stand-in
 * (ServidorActa) makes from a stored game (GameDTO JSON) and its events (EventDTO JSON). Not part of the app.
 */
package servidor;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.lowagie.text.Document;
import com.lowagie.text.Font;
import com.lowagie.text.PageSize;
import com.lowagie.text.Paragraph;
import com.lowagie.text.pdf.PdfPCell;
import com.lowagie.text.pdf.PdfPTable;
import com.lowagie.text.pdf.PdfWriter;

import java.io.ByteArrayOutputStream;
import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Collection;
import java.util.Date;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.TimeZone;
import java.util.TreeMap;

import static servidor.ServidorActa.numero;
import static servidor.ServidorActa.texto;

class Acta {

    // Event type codes of the app's category catalogue (controllers/TipoCategoriaController) that count here.
    private static final Set<Integer> FALTAS = new HashSet<>(Arrays.asList(109, 159, 160, 161, 162, 163, 164, 165, 166,
            167, 168, 169, 170, 171, 172, 173, 174, 175, 176, 177, 182, 183, 184, 537, 538, 539, 540, 541, 542, 543, 544,
            545, 546, 547, 548, 549, 550, 551, 552, 553, 554, 555, 556, 559, 560, 561, 562, 563, 564, 596));
    private static final String[] COLUMNAS_ESTAD = {"TL", "T2", "T3", "Reb", "Asis", "Rec", "Perd", "Tap"};
    // Made shots worth 1, 2 and 3 points, and the missed ones of each value.
    private static final List<Set<Integer>> ANOTADOS = Arrays.asList(Set.of(92, 180), Set.of(93, 100, 95), Set.of(94));
    private static final List<Set<Integer>> FALLADOS = Arrays.asList(Set.of(96, 181), Set.of(97, 533, 99), Set.of(98));
    private static final List<Set<Integer>> OTRAS = Arrays.asList(Set.of(101, 104), Set.of(107), Set.of(103), Set.of(106, 530), Set.of(102));

    static byte[] pdf(JsonObject game, Collection<JsonObject> eventos, boolean estadisticas) throws Exception {
        int[] marcador = new int[2];
        TreeMap<Integer, int[]> parciales = new TreeMap<>();
        for (JsonObject ev : eventos) {
            int puntos = puntos((int) numero(ev, "type"));
            Boolean local = esLocal(game, ev);
            if (puntos > 0 && local != null) {
                marcador[local ? 0 : 1] += puntos;
                parciales.computeIfAbsent((int) numero(ev.getAsJsonObject("data"), "period"), k -> new int[2])[local ? 0 : 1] += puntos;
            }
        }
        JsonObject lt = game.getAsJsonObject("localTeam"), vt = game.getAsJsonObject("visitingTeam");
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        Document doc = new Document(PageSize.A4, 30, 30, 30, 30);
        PdfWriter.getInstance(doc, out);
        doc.open();
        Font titulo = new Font(Font.HELVETICA, 16, Font.BOLD), normal = new Font(Font.HELVETICA, 9);
        doc.add(new Paragraph("Acta del partido " + texto(game, "gameNumber") + (estadisticas ? " (con estadísticas)" : ""), titulo));
        doc.add(new Paragraph(texto(game, "season") + ", jornada " + texto(game, "week") + ", " + fecha(game) + " " + texto(game, "hour")
                + ", " + texto(game.getAsJsonObject("arena"), "name") + ", " + texto(game.getAsJsonObject("templateConfig"), "description")
                + (texto(game, "status").equals("90") ? ", cerrado" : ""), normal));
        doc.add(new Paragraph(texto(lt, "name") + " " + marcador[0] + " - " + marcador[1] + " " + texto(vt, "name"), titulo));
        StringBuilder p = new StringBuilder("Parciales:");
        parciales.forEach((periodo, m) -> p.append(" P").append(periodo).append(" ").append(m[0]).append("-").append(m[1]));
        doc.add(new Paragraph(p.toString(), normal));
        doc.add(new Paragraph("Árbitros: " + nombres(game.getAsJsonArray("refereesLicenses")) + ". Anotador: " + texto(game, "marker")
                + ". Cronometrador: " + texto(game, "timekeeper") + ". Operador 24\": " + texto(game, "shotclockoperator")
                + ". Comisario: " + texto(game, "commissioner") + ".", normal));
        for (boolean local : new boolean[]{true, false})
            doc.add(tablaEquipo(game, eventos, local, estadisticas, normal));
        for (JsonObject ev : eventos) {
            JsonObject data = ev.getAsJsonObject("data");
            if (data != null && data.has("report"))
                doc.add(new Paragraph("Informe: " + texto(data.getAsJsonObject("report"), "txt"), normal));
            if (data != null && data.has("signature"))
                doc.add(new Paragraph("Firmado (tipo " + texto(ev, "type") + ", licencia " + texto(data.getAsJsonObject("signature"), "actor") + ")", normal));
        }
        doc.close();
        return out.toByteArray();
    }

    private static PdfPTable tablaEquipo(JsonObject game, Collection<JsonObject> eventos, boolean local, boolean estadisticas, Font f) {
        int columnas = 4 + (estadisticas ? COLUMNAS_ESTAD.length : 0);
        float[] anchos = new float[columnas];
        Arrays.fill(anchos, 1.3f);
        anchos[1] = 6;
        PdfPTable t = new PdfPTable(anchos);
        t.setWidthPercentage(100);
        t.setSpacingBefore(10);
        PdfPCell equipo = new PdfPCell(new Paragraph(texto(game.getAsJsonObject(local ? "localTeam" : "visitingTeam"), "name"), new Font(Font.HELVETICA, 10, Font.BOLD)));
        equipo.setColspan(columnas);
        t.addCell(equipo);
        for (String c : new String[]{"Dorsal", "Nombre", "Pts", "Faltas"})
            t.addCell(new Paragraph(c, f));
        if (estadisticas)
            for (String c : COLUMNAS_ESTAD)
                t.addCell(new Paragraph(c, f));
        for (JsonElement a : game.getAsJsonArray(local ? "localLicenses" : "visitingLicenses")) {
            JsonObject actor = a.getAsJsonObject();
            int[] c = new int[3 + 2 * ANOTADOS.size() + OTRAS.size()];
            for (JsonObject ev : eventos) {
                if (!texto(actor, "id").equals(texto(campo(ev), "actorId")))
                    continue;
                int tipo = (int) numero(ev, "type");
                c[0] += puntos(tipo);
                c[1] += FALTAS.contains(tipo) ? 1 : 0;
                for (int i = 0; i < ANOTADOS.size(); i++) {
                    c[2 + 2 * i] += ANOTADOS.get(i).contains(tipo) ? 1 : 0;
                    c[3 + 2 * i] += ANOTADOS.get(i).contains(tipo) || FALLADOS.get(i).contains(tipo) ? 1 : 0;
                }
                for (int i = 0; i < OTRAS.size(); i++)
                    c[2 + 2 * ANOTADOS.size() + i] += OTRAS.get(i).contains(tipo) ? 1 : 0;
            }
            t.addCell(new Paragraph(texto(actor, "number"), f));
            t.addCell(new Paragraph(texto(actor, "name") + (actor.has("captain") && actor.get("captain").getAsBoolean() ? " (C)" : "")
                    + ("202".equals(texto(actor, "licenseTypeId")) ? "" : " - " + texto(actor, "licenseTypeDescription")), f));
            t.addCell(new Paragraph(String.valueOf(c[0]), f));
            t.addCell(new Paragraph(String.valueOf(c[1]), f));
            if (estadisticas) {
                for (int i = 0; i < ANOTADOS.size(); i++)
                    t.addCell(new Paragraph(c[2 + 2 * i] + "/" + c[3 + 2 * i], f));
                for (int i = 0; i < OTRAS.size(); i++)
                    t.addCell(new Paragraph(String.valueOf(c[2 + 2 * ANOTADOS.size() + i]), f));
            }
        }
        return t;
    }

    /** The points of a made shot of that event type (its place in ANOTADOS), else 0. */
    private static int puntos(int tipo) {
        for (int i = 0; i < ANOTADOS.size(); i++)
            if (ANOTADOS.get(i).contains(tipo))
                return i + 1;
        return 0;
    }

    static String fichaEquipo(JsonObject game, boolean local) {
        JsonObject equipo = game.getAsJsonObject(local ? "localTeam" : "visitingTeam");
        StringBuilder html = new StringBuilder("<html><head><meta charset=\"utf-8\"><title>").append(esc(texto(equipo, "name")))
                .append("</title></head><body><h3>").append(esc(texto(equipo, "name"))).append("</h3><p>")
                .append(esc(texto(game, "season"))).append(", partido ").append(esc(texto(game, "gameNumber")))
                .append("</p><table border=\"1\"><tr><th>Dorsal</th><th>Nombre</th><th>Licencia</th><th>Tipo</th></tr>");
        for (JsonElement a : game.getAsJsonArray(local ? "localLicenses" : "visitingLicenses")) {
            JsonObject actor = a.getAsJsonObject();
            html.append("<tr><td>").append(esc(texto(actor, "number"))).append("</td><td>").append(esc(texto(actor, "name")))
                    .append(actor.has("captain") && actor.get("captain").getAsBoolean() ? " (C)" : "").append("</td><td>")
                    .append(esc(texto(actor, "licenseId"))).append("</td><td>").append(esc(texto(actor, "licenseTypeDescription")))
                    .append("</td></tr>");
        }
        return html.append("</table></body></html>").toString();
    }

    /** Local (true), visiting (false) or neither (null): by the event's actor, else by its team. */
    private static Boolean esLocal(JsonObject game, JsonObject ev) {
        JsonObject f = campo(ev);
        for (boolean local : new boolean[]{true, false}) {
            for (JsonElement a : game.getAsJsonArray(local ? "localLicenses" : "visitingLicenses"))
                if (!texto(f, "actorId").isEmpty() && texto(f, "actorId").equals(texto(a.getAsJsonObject(), "id")))
                    return local;
            JsonObject equipo = game.getAsJsonObject(local ? "localTeam" : "visitingTeam");
            if (!texto(f, "teamId").isEmpty() && (texto(f, "teamId").equals(texto(equipo, "id")) || texto(f, "teamId").equals(texto(equipo, "teamId"))))
                return local;
        }
        return null;
    }

    private static JsonObject campo(JsonObject ev) {
        JsonObject data = ev.getAsJsonObject("data");
        return data != null && data.has("field") ? data.getAsJsonObject("field") : new JsonObject();
    }

    private static String nombres(JsonArray actores) {
        StringBuilder s = new StringBuilder();
        if (actores != null)
            for (JsonElement a : actores)
                s.append(s.length() > 0 ? ", " : "").append(texto(a.getAsJsonObject(), "name"));
        return s.toString();
    }

    private static String fecha(JsonObject game) {
        if (texto(game, "date").isEmpty())
            return "";
        SimpleDateFormat f = new SimpleDateFormat("dd/MM/yyyy");
        f.setTimeZone(TimeZone.getTimeZone("UTC"));
        return f.format(new Date(numero(game, "date") * 1000L));
    }

    private static String esc(String s) {
        return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
    }
}
