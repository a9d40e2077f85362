/*
 * Stand-in for Google Play services' com.google.android.gms.vision.text.TextRecognizer. On a
 * device the recognizer lives in Play services; here the frame's bitmap is written to a PNG and
 * read by Debian's tesseract, whose TSV output gives the blocks (level 2), their lines (level 4)
 * and the lines' words (level 5).
 */
package com.google.android.gms.vision.text;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Rect;
import android.util.SparseArray;

import com.google.android.gms.vision.Frame;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

public class TextRecognizer {

    private static final String TESSERACT = "tesseract";

    private final Context context;

    private TextRecognizer(Context context) {
        this.context = context;
    }

    /**
     * True when the tesseract binary can be run.
     */
    public boolean isOperational() {
        // This starts a process on every call, whereas Play services' recognizer reports whether
        // its local dependencies are ready for detection.
        try {
            Process process = new ProcessBuilder(TESSERACT, "--version")
                    .redirectErrorStream(true).start();
            readLines(process);
            return process.waitFor() == 0;
        } catch (IOException e) {
            return false;
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
            return false;
        }
    }

    /**
     * The recognized blocks keyed 0, 1, 2... in reading order; empty when nothing is recognized
     * or tesseract fails.
     */
    public SparseArray<TextBlock> detect(Frame frame) {
        SparseArray<TextBlock> result = new SparseArray<>();
        File png = null;
        try {
            png = File.createTempFile("frame", ".png", context.getCacheDir());
            OutputStream out = new FileOutputStream(png);
            try {
                frame.getBitmap().compress(Bitmap.CompressFormat.PNG, 100, out);
            } finally {
                out.close();
            }
            Process process = new ProcessBuilder(TESSERACT, png.getAbsolutePath(), "stdout", "tsv")
                    .redirectError(ProcessBuilder.Redirect.INHERIT).start();
            List<String> rows = readLines(process);
            if (process.waitFor() != 0) return result;
            List<TextBlock> blocks = parseTsv(rows);
            for (int i = 0; i < blocks.size(); i++) {
                result.put(i, blocks.get(i));
            }
        } catch (IOException e) {
            e.printStackTrace();
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        } finally {
            if (png != null) png.delete();
        }
        return result;
    }

    /**
     * Nothing is held between calls: each detect runs its own tesseract process.
     */
    public void release() {
    }

    /**
     * Rows are level, page, block, paragraph, line, word, left, top, width, height, confidence,
     * text. Rows come in document order, so each word follows its line and each line its block.
     * Lines without words and blocks without lines are left out.
     */
    static List<TextBlock> parseTsv(List<String> rows) {
        List<TextBlock> blocks = new ArrayList<>();
        ArrayList<Line> blockLines = null;
        Rect blockBox = null;
        StringBuilder lineWords = null;
        Rect lineBox = null;
        for (String row : rows) {
            String[] cols = row.split("\t", -1);
            if (cols.length < 12) continue;
            int level;
            try {
                level = Integer.parseInt(cols[0]);
            } catch (NumberFormatException e) {
                continue; // the header row
            }
            if (level == 2 || level == 4) {
                int left = Integer.parseInt(cols[6]);
                int top = Integer.parseInt(cols[7]);
                Rect box = new Rect(left, top, left + Integer.parseInt(cols[8]), top + Integer.parseInt(cols[9]));
                addLine(blockLines, lineWords, lineBox);
                lineWords = null;
                if (level == 2) {
                    addBlock(blocks, blockLines, blockBox);
                    blockLines = new ArrayList<>();
                    blockBox = box;
                } else {
                    lineWords = new StringBuilder();
                    lineBox = box;
                }
            } else if (level == 5 && lineWords != null) {
                String word = cols[11].trim();
                if (!word.isEmpty()) {
                    if (lineWords.length() > 0) lineWords.append(' ');
                    lineWords.append(word);
                }
            }
        }
        addLine(blockLines, lineWords, lineBox);
        addBlock(blocks, blockLines, blockBox);
        return blocks;
    }

    private static void addLine(ArrayList<Line> lines, StringBuilder words, Rect box) {
        if (lines != null && words != null && words.length() > 0) {
            lines.add(new Line(words.toString(), box));
        }
    }

    private static void addBlock(List<TextBlock> blocks, ArrayList<Line> lines, Rect box) {
        if (lines != null && !lines.isEmpty()) {
            blocks.add(new TextBlock(lines, box));
        }
    }

    private static List<String> readLines(Process process) throws IOException {
        List<String> lines = new ArrayList<>();
        BufferedReader reader = new BufferedReader(
                new InputStreamReader(process.getInputStream(), StandardCharsets.UTF_8));
        try {
            String line;
            while ((line = reader.readLine()) != null) {
                lines.add(line);
            }
        } finally {
            reader.close();
        }
        return lines;
    }

    public static class Builder {

        private final Context context;

        public Builder(Context context) {
            this.context = context;
        }

        public TextRecognizer build() {
            return new TextRecognizer(context);
        }
    }
}
