// Stands in for Google Cloud Vision's images:annotate (DOCUMENT_TEXT_DETECTION): each image goes to
// Debian's tesseract, whose TSV words become textAnnotations (entry 0 the whole text, then one
// entry per word with its box in the uploaded image's pixels).
package standin;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Base64;
import java.util.zip.GZIPInputStream;

class VisionHandler implements HttpHandler {

    @Override
    public void handle(HttpExchange exchange) throws IOException {
        InputStream in = exchange.getRequestBody();
        if ("gzip".equalsIgnoreCase(exchange.getRequestHeaders().getFirst("Content-Encoding"))) {
            in = new GZIPInputStream(in);
        }
        JsonObject body = JsonParser.parseString(new String(StandInServer.readAll(in), StandardCharsets.UTF_8)).getAsJsonObject();
        JsonArray responses = new JsonArray();
        for (JsonElement request : body.getAsJsonArray("requests")) {
            // The client writes the bytes URL-safe; accept both alphabets.
            String content = request.getAsJsonObject().getAsJsonObject("image").get("content").getAsString();
            responses.add(annotate(Base64.getMimeDecoder().decode(content.replace('-', '+').replace('_', '/'))));
        }
        JsonObject answer = new JsonObject();
        answer.add("responses", responses);
        StandInServer.send(exchange, 200, "application/json; charset=UTF-8",
                answer.toString().getBytes(StandardCharsets.UTF_8));
    }

    private static JsonObject annotate(byte[] image) throws IOException {
        File file = File.createTempFile("standin-vision", ".img");
        byte[] tsv;
        try {
            Files.write(file.toPath(), image);
            tsv = StandInServer.run(null, "tesseract", file.getPath(), "stdout", "tsv");
        } finally {
            file.delete();
        }
        if (tsv == null) {
            // In this stub, an image that tesseract cannot read fails the whole batch. Cloud
            // Vision instead reports such a failure in the error field of that image's own
            // response.
            throw new IOException("tesseract could not read the image");
        }
        // Columns: level page block par line word left top width height conf text; level 5 is a word.
        JsonArray words = new JsonArray();
        StringBuilder text = new StringBuilder();
        String line = null;
        int left = Integer.MAX_VALUE, top = Integer.MAX_VALUE, right = Integer.MIN_VALUE, bottom = Integer.MIN_VALUE;
        for (String row : new String(tsv, StandardCharsets.UTF_8).split("\n")) {
            String[] c = row.split("\t", -1);
            if (c.length < 12 || !c[0].equals("5") || c[11].trim().isEmpty()) {
                continue;
            }
            int l = Integer.parseInt(c[6]), t = Integer.parseInt(c[7]);
            int r = l + Integer.parseInt(c[8]), b = t + Integer.parseInt(c[9]);
            String key = c[2] + "/" + c[3] + "/" + c[4];
            if (line != null) {
                text.append(key.equals(line) ? " " : "\n");
            }
            line = key;
            text.append(c[11].trim());
            words.add(entry(null, c[11].trim(), l, t, r, b));
            left = Math.min(left, l);
            top = Math.min(top, t);
            right = Math.max(right, r);
            bottom = Math.max(bottom, b);
        }
        // Only textAnnotations is filled here. Cloud Vision's DOCUMENT_TEXT_DETECTION also returns
        // a fullTextAnnotation with pages, blocks, paragraphs and symbols, which this stub leaves
        // out.
        JsonObject response = new JsonObject();
        if (line != null) {
            JsonArray annotations = new JsonArray();
            // The whole-text entry always gets the locale "en", whatever the language of the text,
            // unlike Cloud Vision, which reports the locale it detects.
            annotations.add(entry("en", text + "\n", left, top, right, bottom));
            annotations.addAll(words);
            response.add("textAnnotations", annotations);
        }
        return response;
    }

    private static JsonObject entry(String locale, String description, int l, int t, int r, int b) {
        JsonObject entry = new JsonObject();
        if (locale != null) {
            entry.addProperty("locale", locale);
        }
        entry.addProperty("description", description);
        JsonArray vertices = new JsonArray();
        int[][] corners = {{l, t}, {r, t}, {r, b}, {l, b}};
        for (int[] corner : corners) {
            JsonObject vertex = new JsonObject();
            vertex.addProperty("x", corner[0]);
            vertex.addProperty("y", corner[1]);
            vertices.add(vertex);
        }
        JsonObject poly = new JsonObject();
        poly.add("vertices", vertices);
        entry.add("boundingPoly", poly);
        return entry;
    }
}
