/*
 * Keeps chat messages in one SQLite table opened lazily through a static helper. The nested
 * message bean is flattened into columns on write and rebuilt on read. Customer messages are
 * inserted as they are. Server messages go through AddServerMessage, which matches them by
 * date-time and sequence so that a redelivery only raises receiveCount, and judgeRepeatServer
 * later reads that count. Send status and uploaded content are updated by msgID, and queries
 * return one visitor's rows in insert order.
 */
package chat.icloudsoft.userwebchatlib.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import chat.icloudsoft.userwebchatlib.bean.messBean;
import chat.icloudsoft.userwebchatlib.utils.AppUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * The local store of the chat: every message shown (sent by the customer or received from the
 * server), in the order it came, in SQLite. Messages of the server are known by (date-time,
 * sequence); receiveCount counts how often the server delivered one.
 */
public class DbMessTransUtils {
    private static final String TABLE = "message";
    private static DbHelper sHelper;
    /**
     * Context the helper was built with, compared by identity in db().
     */
    private static Context sHelperContext;

    static class DbHelper extends SQLiteOpenHelper {
        DbHelper(Context context) {
            super(context, "ucc_chat.db", null, 1);
        }

        @Override
        public void onCreate(SQLiteDatabase db) {
            // Every value column is TEXT, so date-time and sequence are matched as strings.
            // receiveCount starts at 0 unless an insert sets it.
            db.execSQL("CREATE TABLE " + TABLE + " (_id INTEGER PRIMARY KEY AUTOINCREMENT, msgID TEXT, code TEXT,"
                    + " custimnumber TEXT, hostimnumber TEXT, sequence TEXT, sessionticket TEXT, content TEXT,"
                    + " datetime TEXT, messagetype TEXT, msgflag TEXT, positionFlag TEXT, imgPath TEXT,"
                    + " sendStatus TEXT, voiceLeng TEXT, voiceReadFlag TEXT, receiveCount INTEGER DEFAULT 0)");
            // Serves the lookups and updates by msgID: send status, content and
            // judgeMessageStautsData.
            db.execSQL("CREATE INDEX message_msgid ON " + TABLE + " (msgID)");
        }

        @Override
        public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        }
    }

    /**
     * Synchronized so that concurrent callers share one helper. When AppUtil returns a different
     * context, the old helper is closed and replaced before the database is handed out.
     */
    private static synchronized SQLiteDatabase db() {
        Context context = AppUtil.getContext();
        if (sHelper == null || sHelperContext != context) {
            if (sHelper != null) sHelper.close();
            sHelper = new DbHelper(context);
            sHelperContext = context;
        }
        return sHelper.getWritableDatabase();
    }

    /** Stores a message of the customer. */
    public static boolean AddMT(messBean bean) {
        // Customer rows are stored with receiveCount 0. insert returns -1 on failure, which gives
        // false.
        return db().insert(TABLE, null, values(bean, 0)) != -1;
    }

    /**
     * Stores a message received from the server; a message already stored (same date-time and
     * sequence) is only counted again. Returns true for a message not seen before.
     */
    public static synchronized boolean AddServerMessage(messBean bean) {
        messBean.ImccBean.RequestBean r = bean.getImcc().getRequest();
        // Null values become "" so that they match the IFNULL(…,'') columns in the query; a NULL
        // column and an absent value count as equal.
        String[] key = {n(r.getMessage() == null ? null : r.getMessage().getDatetime()), n(r.getSequence())};
        SQLiteDatabase db = db();
        // Customer rows (positionFlag "1") are excluded, so a server message never matches a
        // customer message that has the same date-time and sequence.
        Cursor c = db.rawQuery("SELECT _id FROM " + TABLE + " WHERE IFNULL(positionFlag,'') <> '1'"
                + " AND IFNULL(datetime,'') = ? AND IFNULL(sequence,'') = ?", key);
        try {
            if (c.moveToFirst()) {
                // Example: the first delivery inserts with receiveCount 1. A second delivery finds
                // that row, raises the count to 2 and returns false. Because the method is
                // synchronized, two deliveries cannot both pass the lookup and insert.
                db.execSQL("UPDATE " + TABLE + " SET receiveCount = receiveCount + 1 WHERE _id = ?", new Object[]{c.getLong(0)});
                return false;
            }
        } finally {
            c.close();
        }
        return db.insert(TABLE, null, values(bean, 1)) != -1;
    }

    /**
     * false when the server message (date-time, sequence) has been delivered more than once, i.e.
     * this delivery repeats one already shown.
     */
    public static boolean judgeRepeatServer(String dateTime, String sequence) {
        Cursor c = db().rawQuery("SELECT receiveCount FROM " + TABLE + " WHERE IFNULL(positionFlag,'') <> '1'"
                + " AND IFNULL(datetime,'') = ? AND IFNULL(sequence,'') = ?", new String[]{n(dateTime), n(sequence)});
        try {
            // No row gives true, count 1 gives true, and 2 or more gives false. After
            // AddServerMessage has seen a repeat delivery, this returns false for that message.
            return !c.moveToFirst() || c.getInt(0) <= 1;
        } finally {
            c.close();
        }
    }

    /** The conversation of the visitor custId, oldest first. */
    public static List<messBean> QueryCustIdData(String custId) {
        List<messBean> list = new ArrayList<>();
        // _id is AUTOINCREMENT, so this ordering is insert order. Plain "=" does not match NULL,
        // so rows without custimnumber are never returned, and a null custId matches only rows
        // storing "".
        Cursor c = db().rawQuery("SELECT * FROM " + TABLE + " WHERE custimnumber = ? ORDER BY _id", new String[]{n(custId)});
        try {
            while (c.moveToNext()) list.add(read(c));
        } finally {
            c.close();
        }
        return list;
    }

    /** Deletes every stored message. */
    public static boolean RemoveAllMessage() {
        // Returns true whatever the number of rows deleted.
        db().delete(TABLE, null, null);
        return true;
    }

    /** true when the message msgid is already marked as acknowledged. */
    public static boolean judgeMessageStautsData(String msgid) {
        // Looks only at the first row carrying that msgID, and only sendStatus "1" counts as
        // acknowledged.
        Cursor c = db().rawQuery("SELECT sendStatus FROM " + TABLE + " WHERE msgID = ?", new String[]{n(msgid)});
        try {
            return c.moveToFirst() && "1".equals(c.getString(0));
        } finally {
            c.close();
        }
    }

    /**
     * Updates every row sharing this msgID. When there is none, nothing changes.
     */
    public static void UpdateUserSendStatus(String msgid, String status) {
        ContentValues v = new ContentValues();
        v.put("sendStatus", status);
        db().update(TABLE, v, "msgID = ?", new String[]{n(msgid)});
    }

    /** Replaces the placeholder content of a message once its upload is done. */
    public static void UpdateUserContentPath(String msgid, String content) {
        ContentValues v = new ContentValues();
        v.put("content", content);
        db().update(TABLE, v, "msgID = ?", new String[]{n(msgid)});
    }

    private static String n(String s) {
        return s == null ? "" : s;
    }

    /**
     * imcc and request must be non-null. A null message leaves the content columns out, so they
     * are stored as NULL.
     */
    private static ContentValues values(messBean bean, int receiveCount) {
        messBean.ImccBean imcc = bean.getImcc();
        messBean.ImccBean.RequestBean r = imcc.getRequest();
        messBean.ImccBean.RequestBean.MessageBean m = r.getMessage();
        ContentValues v = new ContentValues();
        v.put("msgID", r.getmsgID());
        v.put("code", imcc.getCommand() == null ? null : imcc.getCommand().getCode());
        v.put("custimnumber", r.getCustimnumber());
        v.put("hostimnumber", r.getHostimnumber());
        v.put("sequence", r.getSequence());
        v.put("sessionticket", r.getSessionticket());
        if (m != null) {
            v.put("content", m.getContent());
            v.put("datetime", m.getDatetime());
            v.put("messagetype", m.getMessagetype());
            v.put("msgflag", m.getMsgflag());
        }
        v.put("positionFlag", r.getpositionFlag());
        v.put("imgPath", r.getimgPath());
        v.put("sendStatus", r.getsendStatus());
        v.put("voiceLeng", r.getvoiceLeng());
        v.put("voiceReadFlag", r.getvoiceReadFlag());
        v.put("receiveCount", receiveCount);
        return v;
    }

    /**
     * Rebuilds a full bean with non-null command, request and message even when columns are NULL.
     * _id and receiveCount are not read back.
     */
    private static messBean read(Cursor c) {
        messBean bean = new messBean();
        messBean.ImccBean imcc = new messBean.ImccBean();
        messBean.ImccBean.CommandBean command = new messBean.ImccBean.CommandBean();
        messBean.ImccBean.RequestBean r = new messBean.ImccBean.RequestBean();
        messBean.ImccBean.RequestBean.MessageBean m = new messBean.ImccBean.RequestBean.MessageBean();
        command.setCode(s(c, "code"));
        r.setmsgID(s(c, "msgID"));
        r.setCustimnumber(s(c, "custimnumber"));
        r.setHostimnumber(s(c, "hostimnumber"));
        r.setSequence(s(c, "sequence"));
        r.setSessionticket(s(c, "sessionticket"));
        m.setContent(s(c, "content"));
        m.setDatetime(s(c, "datetime"));
        m.setMessagetype(s(c, "messagetype"));
        m.setMsgflag(s(c, "msgflag"));
        r.setpositionFlag(s(c, "positionFlag"));
        r.setimgPath(s(c, "imgPath"));
        r.setsendStatus(s(c, "sendStatus"));
        r.setvoiceLeng(s(c, "voiceLeng"));
        r.setvoiceReadFlag(s(c, "voiceReadFlag"));
        r.setMessage(m);
        imcc.setCommand(command);
        imcc.setRequest(r);
        bean.setImcc(imcc);
        return bean;
    }

    /**
     * getColumnIndexOrThrow throws IllegalArgumentException if the column is missing from the
     * cursor.
     */
    private static String s(Cursor c, String column) {
        return c.getString(c.getColumnIndexOrThrow(column));
    }
}
