// Stand-in for LitePal (org.litepal.LitePal), the ORM of the models in own/md/db: a small ORM over
// android.database.sqlite. assets/litepal.xml names the database, its version and the model
// classes; each class is a table of its storable fields (plus an "id" column), a column whose name
// is an SQL keyword is stored as "<name>_lpcolumn", and where/order clauses are converted to match.
package org.litepal;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Xml;

import org.litepal.annotation.Column;
import org.litepal.crud.LitePalSupport;
import org.litepal.tablemanager.callback.DatabaseListener;
import org.xmlpull.v1.XmlPullParser;

import java.io.InputStream;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class LitePal {
    private static final String KEYWORD_SUFFIX = "_lpcolumn";
    private static final Set<String> KEYWORDS = new HashSet<>(Arrays.asList((
            "abort add after all alter and as asc autoincrement before begin between by cascade case check "
            + "collate column commit conflict constraint create cross database default deferrable deferred "
            + "delete desc distinct drop each else end escape except exclusive exists foreign from glob group "
            + "having in index inner insert intersect into is isnull join like limit match natural not notnull "
            + "null of offset on or order outer plan pragma primary query raise references regexp reindex "
            + "release rename replace restrict right rollback row savepoint select set table temp temporary "
            + "then to transaction trigger union unique update using vacuum values view virtual when where").split(" ")));

    private static Context context;
    private static DatabaseListener listener;
    private static SQLiteOpenHelper helper;
    private static final Map<Class<?>, Table> tables = new HashMap<>();

    /** A model class as a table: its stored fields and their column names. */
    private static final class Table {
        final String name;
        final List<Field> fields = new ArrayList<>();
        final List<String> columns = new ArrayList<>();

        Table(Class<?> cls) {
            name = cls.getSimpleName();
            for (Class<?> c = cls; c != LitePalSupport.class && c != Object.class; c = c.getSuperclass()) {
                for (Field f : c.getDeclaredFields()) {
                    int m = f.getModifiers();
                    // Fields of type char, byte or byte[] get no SQL type here, so they are not
                    // stored, unlike LitePal, which stores them.
                    if (Modifier.isStatic(m) || Modifier.isTransient(m) || f.isSynthetic() || sqlType(f.getType()) == null) continue;
                    f.setAccessible(true);
                    fields.add(f);
                    String n = f.getName();
                    columns.add(KEYWORDS.contains(n.toLowerCase()) ? n + KEYWORD_SUFFIX : n);
                }
            }
        }

        /** The clause with every field name that is stored under another column name replaced. */
        String convert(String clause) {
            if (clause == null) return null;
            for (int i = 0; i < fields.size(); i++) {
                String field = fields.get(i).getName();
                if (!field.equals(columns.get(i))) {
                    clause = Pattern.compile("(?i)(?<![\\w'])" + Pattern.quote(field) + "(?![\\w'])")
                            .matcher(clause).replaceAll(Matcher.quoteReplacement(columns.get(i)));
                }
            }
            return clause;
        }

        void create(SQLiteDatabase db) {
            StringBuilder sql = new StringBuilder("create table if not exists " + name + " (id integer primary key autoincrement");
            for (int i = 0; i < fields.size(); i++) {
                Column column = fields.get(i).getAnnotation(Column.class);
                sql.append(", ").append(columns.get(i)).append(' ').append(sqlType(fields.get(i).getType()));
                if (column != null && column.unique()) sql.append(" unique");
            }
            db.execSQL(sql.append(')').toString());
            // a table from an older version gets the columns it lacks
            Set<String> have = new HashSet<>();
            try (Cursor c = db.rawQuery("pragma table_info(" + name + ")", null)) {
                while (c.moveToNext()) have.add(c.getString(c.getColumnIndexOrThrow("name")).toLowerCase());
            }
            // Upgrading here only adds missing columns, unlike LitePal, which also drops columns
            // and tables its models no longer have.
            for (int i = 0; i < fields.size(); i++) {
                if (!have.contains(columns.get(i).toLowerCase())) {
                    db.execSQL("alter table " + name + " add column " + columns.get(i) + ' ' + sqlType(fields.get(i).getType()));
                }
            }
        }

        ContentValues values(Object model) {
            ContentValues values = new ContentValues();
            try {
                for (int i = 0; i < fields.size(); i++) {
                    Object v = fields.get(i).get(model);
                    String col = columns.get(i);
                    if (v == null) values.putNull(col);
                    else if (v instanceof String) values.put(col, (String) v);
                    else if (v instanceof Boolean) values.put(col, (Boolean) v ? 1 : 0);
                    else if (v instanceof Date) values.put(col, ((Date) v).getTime());
                    else if (v instanceof Double || v instanceof Float) values.put(col, ((Number) v).doubleValue());
                    else values.put(col, ((Number) v).longValue());
                }
            } catch (IllegalAccessException e) {
                throw new IllegalStateException(e);
            }
            return values;
        }

        void fill(Object model, Cursor c) throws IllegalAccessException {
            for (int i = 0; i < fields.size(); i++) {
                int index = c.getColumnIndex(columns.get(i));
                if (index < 0 || c.isNull(index)) continue;
                Field f = fields.get(i);
                Class<?> t = f.getType();
                if (t == String.class) f.set(model, c.getString(index));
                else if (t == int.class || t == Integer.class) f.set(model, c.getInt(index));
                else if (t == long.class || t == Long.class) f.set(model, c.getLong(index));
                else if (t == short.class || t == Short.class) f.set(model, c.getShort(index));
                else if (t == boolean.class || t == Boolean.class) f.set(model, c.getInt(index) != 0);
                else if (t == float.class || t == Float.class) f.set(model, c.getFloat(index));
                else if (t == double.class || t == Double.class) f.set(model, c.getDouble(index));
                else if (t == Date.class) f.set(model, new Date(c.getLong(index)));
            }
        }
    }

    /** The SQLite type a field of this class is stored as, or null when LitePal can't store it. */
    private static String sqlType(Class<?> t) {
        if (t == String.class) return "text";
        if (t == int.class || t == Integer.class || t == long.class || t == Long.class || t == short.class
                || t == Short.class || t == boolean.class || t == Boolean.class || t == Date.class) return "integer";
        if (t == float.class || t == Float.class || t == double.class || t == Double.class) return "real";
        return null;
    }

    private static synchronized Table table(Class<?> cls) {
        Table t = tables.get(cls);
        if (t == null) tables.put(cls, t = new Table(cls));
        return t;
    }

    public static void initialize(Context ctx) {
        context = ctx.getApplicationContext();
    }

    public static void registerDatabaseListener(DatabaseListener databaseListener) {
        listener = databaseListener;
    }

    /** Opens (creating or upgrading as litepal.xml says) and returns the database. */
    public static synchronized SQLiteDatabase getDatabase() {
        if (helper == null) {
            String dbName = "litepal";
            int version = 1;
            final List<String> classes = new ArrayList<>();
            try (InputStream in = context.getAssets().open("litepal.xml")) {
                XmlPullParser parser = Xml.newPullParser();
                parser.setInput(in, "UTF-8");
                // Only dbname, version and mapping are read here; the cases and storage elements
                // of litepal.xml are ignored, unlike LitePal, which applies them.
                for (int e = parser.getEventType(); e != XmlPullParser.END_DOCUMENT; e = parser.next()) {
                    if (e != XmlPullParser.START_TAG) continue;
                    if ("dbname".equals(parser.getName())) dbName = parser.getAttributeValue(null, "value");
                    else if ("version".equals(parser.getName())) version = Integer.parseInt(parser.getAttributeValue(null, "value"));
                    else if ("mapping".equals(parser.getName())) classes.add(parser.getAttributeValue(null, "class"));
                }
            } catch (Exception e) {
                throw new IllegalStateException("litepal.xml can't be read", e);
            }
            helper = new SQLiteOpenHelper(context, dbName.endsWith(".db") ? dbName : dbName + ".db", null, version) {
                @Override
                public void onCreate(SQLiteDatabase db) {
                    createTables(db, classes);
                    if (listener != null) listener.onCreate();
                }

                @Override
                public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
                    createTables(db, classes);
                    if (listener != null) listener.onUpgrade(oldVersion, newVersion);
                }
            };
        }
        return helper.getWritableDatabase();
    }

    private static void createTables(SQLiteDatabase db, List<String> classes) {
        for (String name : classes) {
            try {
                table(Class.forName(name)).create(db);
            } catch (ClassNotFoundException e) {
                throw new IllegalStateException("litepal.xml maps a missing class " + name, e);
            }
        }
    }

    public static FluentQuery where(String... conditions) {
        return new FluentQuery(conditions);
    }

    public static <T> List<T> findAll(Class<T> modelClass) {
        return query(modelClass, null, null, null);
    }

    /** Deletes the rows matching conditions (a where clause, then its arguments), or all rows. */
    public static int deleteAll(Class<?> modelClass, String... conditions) {
        Table t = table(modelClass);
        boolean all = conditions == null || conditions.length == 0;
        return getDatabase().delete(t.name, all ? null : t.convert(conditions[0]), all ? null : args(conditions));
    }

    private static String[] args(String[] conditions) {
        return Arrays.copyOfRange(conditions, 1, conditions.length);
    }

    static <T> List<T> query(Class<T> modelClass, String[] conditions, String orderBy, String limit) {
        Table t = table(modelClass);
        boolean all = conditions == null || conditions.length == 0;
        List<T> list = new ArrayList<>();
        try (Cursor c = getDatabase().query(t.name, null, all ? null : t.convert(conditions[0]), all ? null : args(conditions),
                null, null, t.convert(orderBy), limit)) {
            int id = c.getColumnIndexOrThrow("id");
            while (c.moveToNext()) {
                // This needs an accessible no-argument constructor, unlike LitePal, which picks a
                // constructor and passes default values.
                T model = modelClass.newInstance();
                t.fill(model, c);
                ((LitePalSupport) model).assignBaseObjId(c.getLong(id));
                list.add(model);
            }
        } catch (InstantiationException | IllegalAccessException e) {
            throw new IllegalStateException(e);
        }
        return list;
    }

    /** Inserts a new model, or rewrites the row a saved one came from. */
    public static boolean saveModel(LitePalSupport model) {
        Table t = table(model.getClass());
        ContentValues values = t.values(model);
        SQLiteDatabase db = getDatabase();
        if (model.isSaved()) {
            return db.update(t.name, values, "id = ?", new String[] {String.valueOf(model.getBaseObjId())}) > 0;
        }
        long id = db.insert(t.name, null, values);
        if (id == -1) return false;
        model.assignBaseObjId(id);
        return true;
    }

    public static int deleteModel(LitePalSupport model) {
        if (!model.isSaved()) return 0;
        int rows = getDatabase().delete(table(model.getClass()).name, "id = ?", new String[] {String.valueOf(model.getBaseObjId())});
        model.assignBaseObjId(0);
        return rows;
    }
}
