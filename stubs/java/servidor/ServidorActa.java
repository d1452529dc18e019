/*
 * STAND-IN (stubs/): a small working replacement of the app's scoresheet server, which these machines cannot
 * reach. Not part of the app. HTTPS on 127.0.0.1 (key made at build time by stubs/certificado.sh) with the
 * endpoints the app's clients call under /jwt/ and /ad/, each working on its own in-memory store loaded from
 * stubs/datos.json; the FTP server of the same users (Apache FtpServer) on 127.0.0.1, keeping the uploads.
 * Started by stubs/run (main below) or by the tests (src/test/java/com/bravoria/actadigital/ServidorRule.java).
 */
package servidor;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import org.apache.ftpserver.FtpServer;
import org.apache.ftpserver.FtpServerFactory;
import org.apache.ftpserver.DataConnectionConfigurationFactory;
import org.apache.ftpserver.listener.ListenerFactory;
import org.apache.ftpserver.usermanager.PropertiesUserManagerFactory;
import org.apache.ftpserver.usermanager.impl.BaseUser;
import org.apache.ftpserver.usermanager.impl.WritePermission;
import org.apache.ftpserver.ftplet.UserManager;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.KeyStore;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.Executors;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

public class ServidorActa {

    private static final String CLAVE_ALMACEN = "actadigital";

    private final File _ficheroDatos;
    private final File _trabajo;
    private final Map<String, String> _tokens = new ConcurrentHashMap<>(); // token -> e-mail

    private JsonArray _usuarios;
    private JsonObject _version;
    private JsonArray _plantillas;
    private Map<String, JsonObject> _partidos;
    private Map<String, Map<String, JsonObject>> _eventos;
    private JsonArray _logs;

    private HttpsServer _https;
    private FtpServer _ftp;

    /**
     * datos: the data file (stubs/datos.json); trabajo: the folder for FTP uploads (ftp/<email>/),
     * the e-mailed scoresheets (outbox/) and the logs (logs.json).
     */
    public ServidorActa(File datos, File trabajo) throws Exception {
        _ficheroDatos = datos;
        _trabajo = trabajo;
        cargar();
    }

    /** (Re)loads the data file, dropping every change made through the API. */
    public synchronized void cargar() throws Exception {
        JsonObject d = JsonParser.parseString(new String(Files.readAllBytes(_ficheroDatos.toPath()), StandardCharsets.UTF_8)).getAsJsonObject();
        _usuarios = d.getAsJsonArray("users");
        _version = d.getAsJsonObject("clientVersion");
        _plantillas = d.getAsJsonArray("reportTemplates");
        _partidos = new LinkedHashMap<>();
        _eventos = new LinkedHashMap<>();
        for (JsonElement g : d.getAsJsonArray("games"))
            _partidos.put(texto(g.getAsJsonObject(), "id"), g.getAsJsonObject());
        if (d.has("events"))
            for (Map.Entry<String, JsonElement> e : d.getAsJsonObject("events").entrySet())
                for (JsonElement ev : e.getValue().getAsJsonArray())
                    eventos(e.getKey()).put(texto(ev.getAsJsonObject(), "id"), ev.getAsJsonObject());
        _logs = new JsonArray();
    }

    public JsonArray getUsuarios() {
        return _usuarios;
    }

    public int getPuerto() {
        return _https.getAddress().getPort();
    }

    public void arrancarHttps(int puerto, File almacenClaves) throws Exception {
        KeyStore ks = KeyStore.getInstance("PKCS12");
        try (InputStream in = new FileInputStream(almacenClaves)) {
            ks.load(in, CLAVE_ALMACEN.toCharArray());
        }
        // "TLS" and "PKIX" come from the first provider that has them: the JDK's, or Conscrypt inside Robolectric.
        KeyManagerFactory kmf = KeyManagerFactory.getInstance("PKIX");
        kmf.init(ks, CLAVE_ALMACEN.toCharArray());
        SSLContext ssl = SSLContext.getInstance("TLS");
        ssl.init(kmf.getKeyManagers(), null, null);
        _https = HttpsServer.create(new InetSocketAddress("127.0.0.1", puerto), 0);
        _https.setHttpsConfigurator(new HttpsConfigurator(ssl));
        _https.setExecutor(Executors.newCachedThreadPool(r -> {
            Thread t = new Thread(r, "servidor-acta");
            t.setDaemon(true);
            return t;
        }));
        _https.createContext("/", this::atender);
        _https.start();
    }

    /** The FTP server of the data's users on 127.0.0.1; each user's home is trabajo/ftp/<email>/. */
    public void arrancarFtp(int puerto) throws Exception {
        FtpServerFactory fsf = new FtpServerFactory();
        ListenerFactory lf = new ListenerFactory();
        lf.setServerAddress("127.0.0.1");
        lf.setPort(puerto);
        DataConnectionConfigurationFactory dc = new DataConnectionConfigurationFactory();
        dc.setPassiveAddress("127.0.0.1");
        dc.setPassiveExternalAddress("127.0.0.1");
        lf.setDataConnectionConfiguration(dc.createDataConnectionConfiguration());
        fsf.addListener("default", lf.createListener());
        UserManager um = new PropertiesUserManagerFactory().createUserManager();
        for (JsonElement u : _usuarios) {
            BaseUser user = new BaseUser();
            user.setName(texto(u.getAsJsonObject(), "email"));
            user.setPassword(texto(u.getAsJsonObject(), "password"));
            File home = carpetaFtp(user.getName());
            home.mkdirs();
            user.setHomeDirectory(home.getAbsolutePath());
            user.setAuthorities(Collections.singletonList(new WritePermission()));
            um.save(user);
        }
        fsf.setUserManager(um);
        FtpServer ftp = fsf.createServer();
        ftp.start();
        _ftp = ftp;
    }

    /** The logs posted to the API, as stored (logs.json). */
    public File ficheroLogs() {
        return new File(_trabajo, "logs.json");
    }

    public File carpetaFtp(String email) {
        return new File(_trabajo, "ftp/" + email);
    }

    public void pararFtp() {
        if (_ftp != null)
            _ftp.stop();
        _ftp = null;
    }

    private void atender(HttpExchange ex) {
        Respuesta r;
        try {
            String ruta = ex.getRequestURI().getPath();
            String query = ex.getRequestURI().getQuery();
            String cuerpo = new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
            String metodo = ex.getRequestMethod();
            if (ruta.equals("/jwt/get") && metodo.equals("POST")) {
                r = login(JsonParser.parseString(cuerpo).getAsJsonObject());
            } else if (ruta.startsWith("/ad/")) {
                String auth = ex.getRequestHeaders().getFirst("Authorization");
                JsonObject usuario = auth != null && auth.startsWith("Bearer ") ? usuario(_tokens.get(auth.substring(7))) : null;
                r = usuario == null ? error(401, "Token no válido o ausente")
                        : ad(metodo, ruta.substring(4).split("/"), query == null ? "" : query, cuerpo, usuario);
            } else {
                r = error(404, "No existe " + ruta);
            }
        } catch (NoEncontrado e) {
            r = error(404, e.getMessage());
        } catch (Exception e) {
            r = error(400, "Petición no válida: " + e);
        }
        try (OutputStream out = ex.getResponseBody()) {
            ex.getResponseHeaders().set("Content-Type", r.tipo);
            ex.sendResponseHeaders(r.codigo, r.cuerpo.length == 0 ? -1 : r.cuerpo.length);
            out.write(r.cuerpo);
        } catch (Exception e) {
            ex.close();
        }
    }

    private synchronized JsonObject usuario(String email) {
        for (JsonElement u : _usuarios)
            if (texto(u.getAsJsonObject(), "email").equalsIgnoreCase(email))
                return u.getAsJsonObject();
        return null;
    }

    private Respuesta login(JsonObject credenciales) {
        JsonObject usuario = usuario(texto(credenciales, "email"));
        if (usuario != null && texto(usuario, "password").equals(texto(credenciales, "password"))) {
            String token = UUID.randomUUID().toString();
            _tokens.put(token, texto(usuario, "email"));
            JsonObject jwt = new JsonObject();
            jwt.addProperty("jwt", token);
            return json(jwt);
        }
        return error(401, "Usuario o contraseña incorrectos");
    }

    private synchronized Respuesta ad(String metodo, String[] p, String query, String cuerpo, JsonObject usuario) throws Exception {
        if (p[0].equals("me") && p.length == 2 && p[1].equals("games") && metodo.equals("GET")) {
            JsonArray games = new JsonArray();
            for (JsonElement id : usuario.getAsJsonArray("games"))
                if (_partidos.containsKey(id.getAsString()))
                    games.add(_partidos.get(id.getAsString()));
            JsonObject o = new JsonObject();
            o.add("games", games);
            return json(o);
        }
        if (p[0].equals("reportTemplates") && p.length == 1 && metodo.equals("GET")) {
            JsonArray lista = new JsonArray();
            for (JsonElement t : _plantillas)
                if (query.equals("contextId=" + texto(t.getAsJsonObject(), "contextId")))
                    lista.add(t);
            JsonObject o = new JsonObject();
            o.addProperty("total", lista.size());
            o.add("reportTemplates", lista);
            return json(o);
        }
        if (p[0].equals("games") && p.length == 3 && p[2].equals("events") && metodo.equals("GET")) {
            partido(usuario, p[1]);
            List<JsonObject> lista = new ArrayList<>(eventos(p[1]).values());
            lista.sort((a, b) -> Long.compare(numero(a, "eventNum"), numero(b, "eventNum")));
            JsonArray events = new JsonArray();
            lista.forEach(events::add);
            JsonObject o = new JsonObject();
            o.add("events", events);
            return json(o);
        }
        if (p[0].equals("events") && p.length == 3 && (metodo.equals("PUT") || metodo.equals("DELETE"))) {
            partido(usuario, p[2]);
            if (metodo.equals("DELETE")) {
                JsonObject borrado = eventos(p[2]).remove(p[1]);
                return borrado == null ? error(404, "No existe el evento " + p[1]) : json(borrado);
            }
            JsonObject evento = JsonParser.parseString(cuerpo).getAsJsonObject();
            evento.addProperty("id", p[1]);
            evento.addProperty("gameId", p[2]);
            eventos(p[2]).put(p[1], evento);
            return json(evento);
        }
        if (p[0].equals("games") && p.length == 1 && metodo.equals("POST")) {
            JsonObject game = JsonParser.parseString(cuerpo).getAsJsonObject();
            String id = texto(game, "id");
            if (id.isEmpty()) {
                id = String.valueOf(_partidos.keySet().stream().mapToLong(Long::parseLong).max().orElse(0) + 1);
                game.addProperty("id", id);
            }
            _partidos.put(id, game);
            if (!usuario.getAsJsonArray("games").contains(new JsonPrimitive(id)))
                usuario.getAsJsonArray("games").add(id);
            return json(game);
        }
        if (p[0].equals("games") && p.length == 2 && metodo.equals("PUT")) {
            partido(usuario, p[1]);
            JsonObject game = JsonParser.parseString(cuerpo).getAsJsonObject();
            game.addProperty("id", p[1]);
            _partidos.put(p[1], game);
            return json(game);
        }
        if (p[0].equals("games") && p.length == 3 && p[2].equals("scoresheet") && metodo.equals("GET")) {
            JsonObject game = partido(usuario, p[1]);
            return new Respuesta(200, "application/pdf", Acta.pdf(game, eventos(p[1]).values(), query.contains("stats=1")));
        }
        if (p[0].equals("games") && p.length == 4 && p[2].equals("scoresheet") && p[3].equals("send") && metodo.equals("POST")) {
            JsonObject game = partido(usuario, p[1]);
            String email = texto(JsonParser.parseString(cuerpo).getAsJsonObject(), "email");
            if (!email.contains("@"))
                return error(400, "Dirección de correo no válida: " + email);
            File outbox = new File(_trabajo, "outbox");
            outbox.mkdirs();
            String nombre = new SimpleDateFormat("yyyyMMddHHmmssSSS").format(new Date()) + "_acta_" + p[1];
            Files.write(new File(outbox, nombre + ".pdf").toPath(), Acta.pdf(game, eventos(p[1]).values(), false));
            Files.write(new File(outbox, nombre + ".txt").toPath(), ("Para: " + email + "\nDe: " + texto(usuario, "email")
                    + "\nAsunto: Acta del partido " + p[1] + "\nAdjunto: " + nombre + ".pdf\n").getBytes(StandardCharsets.UTF_8));
            JsonObject o = new JsonObject();
            o.addProperty("result", "OK");
            o.addProperty("message", "Acta enviada a " + email);
            return json(o);
        }
        if (p[0].equals("rosters") && p.length == 5 && p[1].equals("html") && p[2].equals("team") && metodo.equals("GET")) {
            JsonObject game = partido(usuario, p[3]);
            if (!p[4].equals("L") && !p[4].equals("V"))
                return error(400, "Equipo L o V: " + p[4]);
            JsonObject o = new JsonObject();
            o.addProperty("rosterHtml", Acta.fichaEquipo(game, p[4].equals("L")));
            return json(o);
        }
        if (p[0].equals("logs") && p.length == 1 && metodo.equals("POST")) {
            JsonObject log = JsonParser.parseString(cuerpo).getAsJsonObject();
            JsonObject guardado = log.deepCopy();
            guardado.addProperty("user", texto(usuario, "email"));
            _logs.add(guardado);
            _trabajo.mkdirs();
            Files.write(ficheroLogs().toPath(), _logs.toString().getBytes(StandardCharsets.UTF_8));
            return json(log);
        }
        if (p[0].equals("client") && p.length == 2 && metodo.equals("GET")) {
            if (p[1].equals("version")) {
                JsonObject o = new JsonObject();
                o.addProperty("androidVersion", texto(_version, "androidVersion"));
                return json(o);
            }
            if (p[1].equals("latest"))
                return new Respuesta(200, "application/vnd.android.package-archive",
                        Files.readAllBytes(new File(_ficheroDatos.getParentFile(), texto(_version, "latestFile")).toPath()));
        }
        return error(404, "No existe " + metodo + " /ad/" + String.join("/", p));
    }

    /** The game, if it exists and is assigned to the user. */
    private JsonObject partido(JsonObject usuario, String id) throws NoEncontrado {
        if (!_partidos.containsKey(id) || !usuario.getAsJsonArray("games").contains(new JsonPrimitive(id)))
            throw new NoEncontrado("Partido no encontrado: " + id);
        return _partidos.get(id);
    }

    private Map<String, JsonObject> eventos(String idPartido) {
        return _eventos.computeIfAbsent(idPartido, k -> new LinkedHashMap<>());
    }

    static String texto(JsonObject o, String campo) {
        return o != null && o.has(campo) && !o.get(campo).isJsonNull() ? o.get(campo).getAsString() : "";
    }

    static long numero(JsonObject o, String campo) {
        try {
            return Long.parseLong(texto(o, campo));
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    private static Respuesta json(JsonElement o) {
        return new Respuesta(200, "application/json; charset=utf-8", o.toString().getBytes(StandardCharsets.UTF_8));
    }

    private static Respuesta error(int codigo, String mensaje) {
        JsonObject o = new JsonObject();
        o.addProperty("result", "KO");
        o.addProperty("errorCode", String.valueOf(codigo));
        o.addProperty("message", mensaje);
        return new Respuesta(codigo, "application/json; charset=utf-8", o.toString().getBytes(StandardCharsets.UTF_8));
    }

    private static class NoEncontrado extends Exception {
        NoEncontrado(String mensaje) {
            super(mensaje);
        }
    }

    private static class Respuesta {
        final int codigo;
        final String tipo;
        final byte[] cuerpo;

        Respuesta(int codigo, String tipo, byte[] cuerpo) {
            this.codigo = codigo;
            this.tipo = tipo;
            this.cuerpo = cuerpo;
        }
    }

    /** stubs/run; HTTPS port in -Dservidor.puerto (8443). Runs in the project folder once the build made target/stubs/. */
    public static void main(String[] args) throws Exception {
        int puerto = Integer.getInteger("servidor.puerto", 8443);
        File trabajo = new File("target/stubs/trabajo");
        ServidorActa s = new ServidorActa(new File("stubs/datos.json"), trabajo);
        s.arrancarHttps(puerto, new File("target/stubs/servidor.p12"));
        s.arrancarFtp(21);
        System.out.println("Servidor sustituto (stubs/) en marcha; Ctrl+C para pararlo.");
        System.out.println("  URL de login de la app: 127.0.0.1:" + s.getPuerto());
        System.out.println("  HTTPS: https://127.0.0.1:" + s.getPuerto() + "/jwt/ y /ad/   FTP: 127.0.0.1:21");
        for (JsonElement u : s.getUsuarios())
            System.out.println("  Usuario: " + texto(u.getAsJsonObject(), "email") + " / " + texto(u.getAsJsonObject(), "password"));
        System.out.println("  Subidas FTP, actas enviadas y logs en " + trabajo.getAbsolutePath());
        Thread.currentThread().join();
    }
}
