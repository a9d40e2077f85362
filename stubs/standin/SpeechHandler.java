// Stands in for Google's speech endpoint (translate.googleapis.com/translate_tts): the text is
// spoken by Debian's espeak-ng in the voice of the language asked for, answered as WAV.
package standin;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;

import java.io.IOException;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.Map;

class SpeechHandler implements HttpHandler {

    @Override
    public void handle(HttpExchange exchange) throws IOException {
        Map<String, String> params = StandInServer.params(exchange);
        String lang = params.getOrDefault("tl", "");
        byte[] wav = StandInServer.run(null, "espeak-ng", "-v", lang, "--stdout", "--", params.getOrDefault("q", ""));
        if (wav == null || wav.length < 44) {
            StandInServer.sendText(exchange, 400, "No espeak-ng voice for " + lang);
            return;
        }
        // Written to a pipe, espeak-ng can't go back to fill in the RIFF and data sizes.
        ByteBuffer header = ByteBuffer.wrap(wav).order(ByteOrder.LITTLE_ENDIAN);
        header.putInt(4, wav.length - 8);
        if (header.getInt(36) == 0x61746164) { // "data"
            header.putInt(40, wav.length - 44);
        }
        StandInServer.send(exchange, 200, "audio/wav", wav);
    }
}
