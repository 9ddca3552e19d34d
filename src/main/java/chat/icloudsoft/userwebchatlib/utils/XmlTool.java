/*
 * Builds the outgoing frames by string concatenation, escaping every value, and reads incoming
 * frames either by regex (analyzeNode) or by DOM parsing (parseRoot, then child, children and
 * childText). toMessBean fills the bean from a parsed request element, while sendMessage2 writes a
 * bean back out as a frame. Element names are written unescaped, so callers pass fixed tag names;
 * only values are escaped.
 */
package chat.icloudsoft.userwebchatlib.utils;

import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

import chat.icloudsoft.userwebchatlib.bean.PropertyInfo;
import chat.icloudsoft.userwebchatlib.bean.messBean;

import java.io.ByteArrayInputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.xml.parsers.DocumentBuilderFactory;

/**
 * The frames of the chat protocol: one &lt;imcc&gt; document per WebSocket text frame,
 * &lt;imcc&gt;&lt;command&gt;&lt;code&gt;…&lt;/code&gt;&lt;/command&gt; followed by a &lt;request&gt;
 * (a message or a client request) or a &lt;response&gt; (an answer of the server).
 */
public class XmlTool {

    /** Asks for the messages the server holds for the conversation after sequence. */
    public static String sendgetCacheXml(String hostNum, String custId, String sequence, String type) {
        // Request for cached messages: each argument becomes a child of request, and a null
        // argument becomes an empty element.
        return "<imcc><command><code>getcache2</code></command><request>"
                + node("host-im-number", hostNum) + node("cust-im-number", custId)
                + node("sequence", sequence) + node("type", type)
                + "</request></imcc>";
    }

    /** &lt;element key="KEY"&gt;VALUE&lt;/element&gt; */
    public static String elementORaddAttribute(String element, String key, String value) {
        // The key and the value are escaped, and the element name is inserted as given.
        return "<" + element + " key=\"" + escape(key) + "\">" + escape(value) + "</" + element + ">";
    }

    /** Opens the conversation with the visitor's profile; the server answers with its welcome. */
    public static String sendInitXml(String hostNum, String custId, String sequence, String uuid, PropertyInfo info) {
        // Without profile info a fresh PropertyInfo is used, so the profile nodes hold whatever
        // that default carries instead of failing.
        if (info == null) info = new PropertyInfo();
        // params is placed inside properties without escaping, so it must already be markup; null
        // gives an empty properties element.
        return "<imcc><command><code>init</code></command><request>"
                + node("host-im-number", hostNum) + node("cust-im-number", custId)
                + node("sequence", sequence) + node("session-ticket", uuid)
                + node("im-user-nick", info.imUserNick) + node("im-user-gender", info.imUserGender)
                + node("im-user-birthday", info.imUserBirthday) + node("im-user-city-id", info.imUserCityId)
                + node("im-user-ip", info.imUserIP) + node("im-user-headimgurl", info.strIMUserheadimgurl)
                + "<properties>" + (info.params == null ? "" : info.params) + "</properties>"
                + "</request></imcc>";
    }

    /**
     * A message of the customer. The content may come already escaped (media markup): entities
     * present are kept, other markup characters are escaped.
     */
    public static String sendMessage2(messBean bean) {
        messBean.ImccBean imcc = bean.getImcc();
        messBean.ImccBean.RequestBean r = imcc.getRequest();
        messBean.ImccBean.RequestBean.MessageBean m = r.getMessage();
        // Falls back to the command code "sendmessage2" when the bean has no command or no code.
        String code = imcc.getCommand() != null && imcc.getCommand().getCode() != null ? imcc.getCommand().getCode() : "sendmessage2";
        // Only the content goes through escapeKeepEntities; the other fields use plain escape. A
        // null message gives empty content and date-time.
        return "<imcc><command><code>" + escape(code) + "</code></command><request>"
                + node("host-im-number", r.getHostimnumber()) + node("cust-im-number", r.getCustimnumber())
                + node("sequence", r.getSequence()) + node("msgID", r.getmsgID())
                + "<message><content>" + escapeKeepEntities(m == null ? null : m.getContent()) + "</content>"
                + node("date-time", m == null ? null : m.getDatetime()) + "</message>"
                + "</request></imcc>";
    }

    /** Text of the first &lt;node&gt; in xml (entities resolved). */
    public static String analyzeNode(String xml, String node) {
        // Matches the first element with this name, attributes allowed, non-greedy and across
        // lines (DOTALL). For "<a x='1'>hi</a><a>yo</a>" and node "a" it yields "hi"; a nested
        // element of the same name would end the match at the inner closing tag.
        Matcher m = Pattern.compile("<" + Pattern.quote(node) + "(\\s[^>]*)?>(.*?)</" + Pattern.quote(node) + ">", Pattern.DOTALL).matcher(xml);
        // A missing element throws rather than returning null, so callers must only ask for nodes
        // they expect.
        if (!m.find()) throw new IllegalArgumentException("no <" + node + "> in " + xml);
        return unescape(m.group(2));
    }

    // ---------------------------------------------------------------- reading frames

    /** The root element of a frame. */
    public static Element parseRoot(String xml) throws Exception {
        // Parses the frame's UTF-8 bytes with a default, non-namespace-aware builder; malformed
        // XML throws from parse.
        return DocumentBuilderFactory.newInstance().newDocumentBuilder()
                .parse(new ByteArrayInputStream(xml.getBytes(StandardCharsets.UTF_8))).getDocumentElement();
    }

    /**
     * First direct child with this tag name, or null.
     */
    public static Element child(Element e, String name) {
        List<Element> l = children(e, name);
        return l.isEmpty() ? null : l.get(0);
    }

    /**
     * Collects only direct children, not deeper descendants.
     */
    public static List<Element> children(Element e, String name) {
        List<Element> list = new ArrayList<>();
        // A null parent gives an empty list, so lookups chained through missing elements end in
        // null instead of throwing.
        if (e == null) return list;
        NodeList nl = e.getChildNodes();
        for (int i = 0; i < nl.getLength(); i++) {
            Node n = nl.item(i);
            if (n instanceof Element && name.equals(((Element) n).getTagName())) list.add((Element) n);
        }
        return list;
    }

    public static String childText(Element e, String name) {
        Element c = child(e, name);
        // getTextContent joins the text of all descendants, with entities already resolved by the
        // parser.
        return c == null ? null : c.getTextContent();
    }

    /** A &lt;request&gt; element (a message of the server) as a bean. */
    public static messBean toMessBean(String code, Element request) {
        // Every absent element leaves its bean field null; request may itself be null, which gives
        // a bean whose fields are all null.
        messBean bean = new messBean();
        messBean.ImccBean imcc = new messBean.ImccBean();
        messBean.ImccBean.CommandBean command = new messBean.ImccBean.CommandBean();
        messBean.ImccBean.RequestBean r = new messBean.ImccBean.RequestBean();
        messBean.ImccBean.RequestBean.MessageBean m = new messBean.ImccBean.RequestBean.MessageBean();
        command.setCode(code);
        r.setHostimnumber(childText(request, "host-im-number"));
        r.setCustimnumber(childText(request, "cust-im-number"));
        r.setSequence(childText(request, "sequence"));
        r.setSessionticket(childText(request, "session-ticket"));
        r.setmsgID(childText(request, "msgID"));
        // Without a message element, msg is null and the MessageBean is still attached with null
        // fields.
        Element msg = child(request, "message");
        m.setContent(childText(msg, "content"));
        m.setDatetime(childText(msg, "date-time"));
        m.setMessagetype(childText(msg, "message-type"));
        m.setMsgflag(childText(msg, "msg-flag"));
        r.setMessage(m);
        imcc.setCommand(command);
        imcc.setRequest(r);
        bean.setImcc(imcc);
        return bean;
    }

    // ---------------------------------------------------------------- escaping

    private static String node(String name, String value) {
        // Writes the value escaped; a null value gives an empty element such as "<a></a>".
        return "<" + name + ">" + escape(value) + "</" + name + ">";
    }

    /**
     * Null gives the empty string, so absent values become empty elements.
     */
    public static String escape(String s) {
        if (s == null) return "";
        // The & is replaced first so the entities added after it are not escaped twice: "a<b&c"
        // gives "a&lt;b&amp;c". Apostrophes are left as they are.
        return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
    }

    /**
     * Named entities and decimal or hexadecimal character references that escapeKeepEntities
     * leaves untouched.
     */
    private static final Pattern ENTITY = Pattern.compile("&(lt|gt|amp|quot|apos|#[0-9]+|#x[0-9a-fA-F]+);");

    /** Like {@link #escape} but an entity already in s stays as it is. */
    public static String escapeKeepEntities(String s) {
        if (s == null) return "";
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < s.length(); i++) {
            char c = s.charAt(i);
            if (c == '&') {
                // find(i) searches from i onward, so the entity counts only if it starts exactly
                // at this ampersand.
                Matcher m = ENTITY.matcher(s);
                // For "&lt;b & c" the first & is kept and the second becomes "&amp;", giving
                // "&lt;b &amp; c". Unlike escape, quotes are not escaped here.
                if (m.find(i) && m.start() == i) sb.append('&');
                else sb.append("&amp;");
            } else if (c == '<') sb.append("&lt;");
            else if (c == '>') sb.append("&gt;");
            else sb.append(c);
        }
        return sb.toString();
    }

    public static String unescape(String s) {
        if (s == null) return null;
        // &amp; is resolved last, so "&amp;lt;" becomes the text "&lt;" and not "<". Numeric
        // character references are left undecoded.
        return s.replace("&lt;", "<").replace("&gt;", ">").replace("&quot;", "\"").replace("&apos;", "'").replace("&amp;", "&");
    }
}
