// Stands in for Google's dictionary translate endpoint (clients4.google.com/translate_a/t): the
// text goes to Debian's apertium in the mode of the pair asked for; "auto" tries every installed
// pair into the target and keeps the one that leaves the fewest unknown words.
package standin;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.MissingResourceException;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

class TranslateHandler implements HttpHandler {

    /** apertium's marks: *unknown word, #generation error, @transfer error. */
    private static final Pattern MARK = Pattern.compile("[*#@](?=\\p{L})");

    private List<String> modes;

    @Override
    public void handle(HttpExchange exchange) throws IOException {
        Map<String, String> params = StandInServer.params(exchange);
        String text = params.getOrDefault("q", "");
        String sl = params.getOrDefault("sl", "");
        String tl = params.getOrDefault("tl", "");
        String mode = null;
        // Unlike Google's service, which detects the source language itself, "auto" here runs the
        // text through every installed pair into the target and keeps the pair whose output
        // carries the fewest apertium marks. On a tie the pair listed first wins, and the request
        // fails with 400 only when no pair runs.
        if ("auto".equals(sl)) {
            int fewest = Integer.MAX_VALUE;
            for (String candidate : modes()) {
                byte[] out;
                if (candidate.endsWith("-" + iso3(tl)) && (out = StandInServer.run(text, "apertium", candidate)) != null) {
                    int marks = 0;
                    for (Matcher m = MARK.matcher(new String(out, StandardCharsets.UTF_8)); m.find(); ) {
                        marks++;
                    }
                    if (marks < fewest) {
                        fewest = marks;
                        mode = candidate;
                    }
                }
            }
            if (mode != null) {
                sl = key(mode.substring(0, mode.indexOf('-')));
            }
        } else if (modes().contains(iso3(sl) + "-" + iso3(tl))) {
            mode = iso3(sl) + "-" + iso3(tl);
        }
        byte[] out = mode == null ? null : StandInServer.run(text, "apertium", "-u", mode);
        if (out == null) {
            StandInServer.sendText(exchange, 400, "No apertium pair for " + sl + " -> " + tl);
            return;
        }
        JsonObject sentence = new JsonObject();
        sentence.addProperty("trans", new String(out, StandardCharsets.UTF_8).replaceAll("\n+$", ""));
        sentence.addProperty("orig", text);
        JsonArray sentences = new JsonArray();
        sentences.add(sentence);
        JsonObject answer = new JsonObject();
        answer.add("sentences", sentences);
        answer.addProperty("src", sl);
        StandInServer.send(exchange, 200, "application/json; charset=UTF-8",
                answer.toString().getBytes(StandardCharsets.UTF_8));
    }

    /** The modes `apertium -l` lists, e.g. "eng-spa", "spa-eng", "spa-eng_US". */
    private synchronized List<String> modes() throws IOException {
        if (modes == null) {
            byte[] out = StandInServer.run(null, "apertium", "-l");
            modes = new ArrayList<>();
            for (String line : new String(out == null ? new byte[0] : out, StandardCharsets.UTF_8).split("\n")) {
                if (!line.trim().isEmpty()) {
                    modes.add(line.trim());
                }
            }
        }
        return modes;
    }

    /** The app's key ("en") to apertium's language name ("eng"). */
    private static String iso3(String key) {
        try {
            return Locale.forLanguageTag(key).getISO3Language();
        } catch (MissingResourceException e) {
            return key;
        }
    }

    /** apertium's language name ("spa") back to the app's key ("es"). */
    private static String key(String iso3) {
        for (String language : Locale.getISOLanguages()) {
            if (iso3(language).equals(iso3)) {
                return language;
            }
        }
        return iso3;
    }
}
