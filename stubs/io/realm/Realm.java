/*
 * Stand-in for Realm's io.realm.Realm, the on-device database (its native library does not load on
 * a JVM here). It keeps the objects of each class in memory and writes them all to one file in the
 * app's files folder after each transaction, so they survive a restart of the app. Fields marked
 * @Ignore that hold no Serializable value (a Bitmap) are written as null.
 */
package io.realm;

import android.content.Context;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.OutputStream;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;

public class Realm {

    private static Realm defaultInstance;

    private final File file;
    private HashMap<String, ArrayList<RealmObject>> tables = new HashMap<>();

    private Realm(File file) {
        this.file = file;
    }

    /**
     * Opens the store of this app, reading what an earlier run saved.
     */
    @SuppressWarnings("unchecked")
    public static synchronized void init(Context context) {
        defaultInstance = new Realm(new File(context.getFilesDir(), "default.realm"));
        if (defaultInstance.file.exists()) {
            try (ObjectInputStream in = new ObjectInputStream(new FileInputStream(defaultInstance.file))) {
                defaultInstance.tables = (HashMap<String, ArrayList<RealmObject>>) in.readObject();
            } catch (IOException | ClassNotFoundException e) {
                e.printStackTrace();
            }
        }
    }

    public static synchronized Realm getDefaultInstance() {
        if (defaultInstance == null) {
            throw new IllegalStateException("Call Realm.init(context) first");
        }
        return defaultInstance;
    }

    @SuppressWarnings("unchecked")
    public synchronized <E extends RealmObject> RealmQuery<E> where(Class<E> clazz) {
        return new RealmQuery<>((ArrayList<E>) new ArrayList<>(table(clazz)));
    }

    /**
     * Runs the changes and then saves the whole store.
     */
    public synchronized void executeTransaction(Transaction transaction) {
        transaction.execute(this);
        save();
    }

    public synchronized <E extends RealmObject> E copyToRealm(E object) {
        ArrayList<RealmObject> table = table(object.getClass());
        if (!table.contains(object)) {
            table.add(object);
        }
        return object;
    }

    public synchronized void delete(Class<? extends RealmObject> clazz) {
        table(clazz).clear();
    }

    synchronized void remove(RealmObject object) {
        table(object.getClass()).remove(object);
    }

    private ArrayList<RealmObject> table(Class<?> clazz) {
        ArrayList<RealmObject> table = tables.get(clazz.getName());
        if (table == null) {
            table = new ArrayList<>();
            tables.put(clazz.getName(), table);
        }
        return table;
    }

    private void save() {
        try (ObjectOutputStream out = new StoreOutputStream(new FileOutputStream(file))) {
            out.writeObject(tables);
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    private static class StoreOutputStream extends ObjectOutputStream {

        StoreOutputStream(OutputStream out) throws IOException {
            super(out);
            enableReplaceObject(true);
        }

        @Override
        protected Object replaceObject(Object obj) {
            return obj instanceof Serializable ? obj : null;
        }
    }

    public interface Transaction {
        void execute(Realm realm);
    }
}
