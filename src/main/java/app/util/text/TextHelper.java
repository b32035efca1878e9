/*
 * Gathers static one-line helpers that build strings, do small int, long, float and double
 * arithmetic, fill maps and wire a few Android objects. The class declares no fields, so nothing
 * is shared between calls. Methods that take a StringBuilder append to the caller's builder in
 * place. Those that then return a String return the builder's whole contents, including anything
 * it already held. Methods that return a builder start a new one on every call.
 */
package app.util.text;

import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Parcel;
import android.text.TextUtils;
import android.util.Log;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import cn.hutool.core.convert.impl.NumberConverter;

import com.google.android.gms.dynamic.IObjectWrapper;
import com.luck.picture.lib.PictureSelectorActivity;

import java.io.IOException;
import java.lang.reflect.Type;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.xmlpull.v1.XmlPullParser;

public class TextHelper {

    public static void putStringPref(SharedPreferences prefs, String pref, String val) {
        // apply() returns at once and writes to disk in the background, so a read straight after
        // sees the new value in memory before it is stored.
        prefs.edit().putString(pref, val).apply();
    }

    public static int divideDiff(int a, int b, int c, int d) {
        // Integer division truncates toward zero: a=2, b=3, c=13, d=2 gives (13-6)/2 = 3. A d of 0
        // throws ArithmeticException, and a*b wraps on int overflow.
        return ((c - (a * b)) / d);
    }

    public static void publicPutNumberConverter(final Class cls, Map map, final Class clazz) {
        // cls goes to the NumberConverter constructor, while the entry is keyed by clazz, so
        // putting the same clazz again replaces the earlier converter.
        map.put(clazz, new NumberConverter(cls));
    }

    public static int publicSumFour(final int n, final int n2, final int n3, final int n4) {
        return n + n2 + n3 + n4;
    }

    public static void publicPutFourEntries(final int n, final HashMap hm, final String key, final int n2, final String key2, final int n3, final String key3, final int n4, final String key4) {
        // Each int is boxed to Integer and keys are written in order, so a repeated key keeps the
        // later value; if key equals key3, it ends with n3.
        hm.put(key, n);
        hm.put(key2, n2);
        hm.put(key3, n3);
        hm.put(key4, n4);
    }

    public static String concat2(final String s, final String s2) {
        return s + s2;
    }

    public static String concat3(final String s, final String s2, final String s3) {
        return s + s2 + s3;
    }

    public static boolean publicIsEmptyAfterReplace(final String s, final String target, final String replacement) {
        // s is trimmed before the replacement, so only outer whitespace goes; " a-b " with target
        // "a-b" and replacement "" becomes "" and gives true. A null s throws
        // NullPointerException.
        return TextUtils.isEmpty(s.trim().replace(target, replacement));
    }

    public static double publicSinScaleOffset(final double n, final double n2, final double n3) {
        // n is in radians: n=0 gives just n3, and n=π/2 gives n2+n3.
        return Math.sin(n) * n2 + n3;
    }

    public static float publicSubtractScaleOffset(final float n, final float n2, final float n3, final float n4) {
        return (n - n2) * n3 + n4;
    }

    public static int publicMultiplyAddScaled(final int n, final int n2, final int n3, final int n4) {
        // The sum is taken before scaling: (2+3)*4+1 = 21.
        return (n + n2) * n3 + n4;
    }

    public static int multiplyAdd(final int n, final int n2, final int n3, final int n4) {
        // Only n and n2 are multiplied: 2*3+4+5 = 15.
        return n * n2 + n3 + n4;
    }

    public static String publicAppendObjectClassName(final Object obj, final StringBuilder sb) {
        // getName gives the runtime binary name, so a nested class shows with a '$' between outer
        // and inner names.
        sb.append(obj.getClass().getName());
        return sb.toString();
    }

    // Reads a strong binder as an IObjectWrapper and recycles the parcel
    public static IObjectWrapper publicReadObjectWrapper(final Parcel parcel) {
        final IObjectWrapper wrapper = IObjectWrapper.Stub.asInterface(parcel.readStrongBinder());
        parcel.recycle();
        return wrapper;
    }

    public static void publicSetClickListener(final PictureSelectorActivity pictureSelectorActivity, final String value, final TextView textView) {
        // The listener is an onAudioOnClick inner instance tied to the given activity and value,
        // and it replaces any listener textView already had.
        textView.setOnClickListener(pictureSelectorActivity.new onAudioOnClick(value));
    }

    public static void publicAppendFour(final StringBuilder sb, final String s, final String s2, final String s3, final String s4) {
        sb.append(s);
        sb.append(s2);
        sb.append(s3);
        sb.append(s4);
    }

    public static void publicAppendHexString(final int x, final StringBuilder sb, final String str) {
        // The hex digits are lowercase and negatives show as two's complement: 255 gives "ff" and
        // -1 gives "ffffffff".
        sb.append(Integer.toHexString(x));
        sb.append(str);
    }

    public static StringBuffer newStringBuffer(final String str) {
        // A null str appends the text "null" rather than throwing.
        return new StringBuffer().append(str);
    }

    public static StringBuilder newStringBuilder(final String str) {
        return new StringBuilder().append(str);
    }

    public static StringBuilder publicNewStringBuilderIntSuffix(final String str, final int i, final String str2) {
        return new StringBuilder().append(str).append(i).append(str2);
    }

    public static StringBuilder publicBuildStringBuilderMixed(final String str, final int i, final String str2, final int i2, final String str3) {
        return new StringBuilder().append(str).append(i).append(str2).append(i2).append(str3);
    }

    public static StringBuilder publicBuildStringBuilderLong(final String str, final long i, final String str2) {
        return new StringBuilder().append(str).append(i).append(str2);
    }

    public static StringBuilder buildStringBuilderPair(final String str, final String str2) {
        return new StringBuilder().append(str).append(str2);
    }

    public static StringBuilder publicBuildStringBuilderTriple(final String str, final String str2, final String str3) {
        return new StringBuilder().append(str).append(str2).append(str3);
    }

    public static StringBuilder buildStringBuilderFive(final String str, final String str2, final String str3, final String s, final String s2) {
        return new StringBuilder().append(str).append(str2).append(str3).append(s).append(s2);
    }

    public static long publicMultiplyAddLong(final long n, final long n2, final long n3, final long n4) {
        return n * n2 + n3 + n4;
    }

    public static HashMap publicPutMapNewMap(final Map map, final String key, final HashMap value) {
        // The returned map is a new empty HashMap, not the value just stored under key.
        map.put(key, value);
        return new HashMap<>();
    }

    public static String publicNewBuilderWithCapacity(final int capacity, final String str, final int i) {
        // capacity only presizes the buffer; the text is str then i whatever its size.
        return new StringBuilder(capacity).append(str).append(i).toString();
    }

    public static Object getFromEnd(final List list, final int n) {
        // n counts back from the end: n=1 gives the last element and n=size gives the first. An n
        // of 0, a negative n or one above size makes the index out of range, and List.get throws.
        return list.get(list.size() - n);
    }

    public static String publicIntChar(final StringBuilder sb, final int a, final char b) {
        // The int is written in decimal before the char, so 12 and ':' add "12:".
        sb.append(a);
        sb.append(b);
        return sb.toString();
    }

    public static String publicAppendIntString(final StringBuilder sb, final int a, final String str) {
        sb.append(a);
        sb.append(str);
        return sb.toString();
    }

    public static String publicAppendViewState(final RecyclerView recyclerView, final StringBuilder sb) {
        // Only the view's description is appended; sb keeps whatever it held before.
        sb.append(recyclerView.toString());
        return sb.toString();
    }

    public static String publicConcatHead(final String str, final int n) {
        return str + n;
    }

    public static String publicAppendPositionDescription(final XmlPullParser xmlPullParser, final StringBuilder sb, final String str) {
        sb.append(xmlPullParser.getPositionDescription());
        sb.append(str);
        return sb.toString();
    }

    public static String appendTwo(final StringBuilder sb, final String str, final String str2) {
        sb.append(str);
        sb.append(str2);
        return sb.toString();
    }

    public static String publicAppendThree(final StringBuilder sb, final String str, final String str2, final String str3) {
        sb.append(str);
        sb.append(str2);
        sb.append(str3);
        return sb.toString();
    }

    public static String publicConcatFiveParts(final String s, final int i, final String str, final int i2, final String str2) {
        return s + i + str + i2 + str2;
    }

    public static String publicConcatFragment(final String s, final Fragment fragment, final String str) {
        // Concatenation uses the fragment's toString, or the text "null" when fragment is null.
        return s + fragment + str;
    }

    public static String publicConcatExceptionError(final String str, final Exception ex) {
        // The exception is added through toString, which is its class name followed by ": message"
        // when a message exists.
        return str + ex;
    }

    public static String publicConcatIoError(final String str, final IOException ex) {
        return str + ex;
    }

    public static String publicConcatUri(final String s, final Uri uri) {
        return s + uri;
    }

    public static String publicConcatLong(final String s, final long n) {
        return s + n;
    }

    public static String publicConcatTwoInts(final String s, final int i, final String str, final int i2) {
        return s + i + str + i2;
    }

    public static String publicConcatIntSuffix(final String s, final int i, final String str) {
        return s + i + str;
    }

    public static String publicAppendExceptionMessage(final Exception ex, final StringBuilder sb) {
        // getMessage can return null, in which case the text "null" is appended.
        sb.append(ex.getMessage());
        return sb.toString();
    }

    public static String publicAppendExceptionString(final Exception obj, final StringBuilder sb) {
        sb.append(obj.toString());
        return sb.toString();
    }

    public static String publicAppendSimpleNameTwice(final Class<?> cls, final StringBuilder sb, final String str, final String str2) {
        // The simple name is written twice: class Foo with "<" and ">" adds "Foo<Foo>".
        sb.append(cls.getSimpleName());
        sb.append(str);
        sb.append(cls.getSimpleName());
        sb.append(str2);
        return sb.toString();
    }

    public static void publicAppendIntCharString(final StringBuilder sb, final int a, final char b, final String str) {
        sb.append(a);
        sb.append(b);
        sb.append(str);
    }

    public static void publicAppendStringCharString(final StringBuilder sb, final String str, final char ch, final String str2) {
        sb.append(str);
        sb.append(ch);
        sb.append(str2);
    }

    public static String publicConcatType(final String str, final Type type) {
        return str + type;
    }

    public static String publicAppendIoMessage(final IOException ex, final StringBuilder sb) {
        sb.append(ex.getMessage());
        return sb.toString();
    }

    public static void publicLogDebugInt(final String s, final int i, final String tag) {
        // Log.d takes the tag first, so the message here is s followed by i, for example "count"
        // and 3 log "count3".
        Log.d(tag, s + i);
    }
}
