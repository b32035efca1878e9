package app.util.text;

import a.d.b.o3.m1;
import a.d.b.o3.s;
import a.u.r;

import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Parcel;
import android.text.TextUtils;
import android.util.Log;
import android.widget.TextView;

import androidx.camera.core.CameraControl;
import androidx.camera.core.impl.SurfaceConfig;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import app.kit.base.core.util.StringUtil;

import cn.hutool.core.convert.impl.NumberConverter;
import cn.jiguang.bd.d_2;
import cn.jpush.android.helper.Logger;
import cn.jpush.android.r.b_2;

import com.amap.api.services.core.AMapException;
import com.autonavi.ae.svg.SVGParser;
import com.google.android.gms.dynamic.IObjectWrapper;
import com.luck.picture.lib.PictureSelectorActivity;

import java.io.IOException;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.bouncycastle.asn1.ASN1EncodableVector;
import org.bouncycastle.asn1.ASN1ObjectIdentifier;
import org.bouncycastle.asn1.ASN1OctetString;
import org.bouncycastle.asn1.ASN1Sequence;
import org.bouncycastle.asn1.ASN1TaggedObject;
import org.bouncycastle.asn1.DERSequence;
import org.bouncycastle.crypto.CipherParameters;
import org.bouncycastle.jcajce.provider.config.ConfigurableProvider;
import org.bouncycastle.math.ec.ECFieldElement;
import org.bouncycastle.pqc.crypto.qteslarnd1.CommonFunction;
import org.bouncycastle.util.Arrays;
import org.json.JSONException;
import org.xml.sax.Attributes;
import org.xmlpull.v1.XmlPullParser;

public class TextHelper {

    public static void putStringPref(SharedPreferences prefs, String pref, String val) {
        prefs.edit().putString(pref, val).apply();
    }

    public static int divideDiff(int a, int b, int c, int d) {
        // Java integer division truncates toward zero, so (c - a*b) / d with a=2, b=3, c=10, d=3
        // gives 1; d of zero throws ArithmeticException and a*b can overflow silently.
        return ((c - (a * b)) / d);
    }

    public static void publicPutNumberConverter(final Class cls, Map map, final Class clazz) {
        // The converter targets cls but is keyed by clazz, so the two may differ.
        map.put(clazz, new NumberConverter(cls));
    }

    public static int publicSumFour(final int n, final int n2, final int n3, final int n4) {
        return n + n2 + n3 + n4;
    }

    public static void publicPutFourEntries(final int n, final HashMap hm, final String key, final int n2, final String key2, final int n3, final String key3, final int n4, final String key4) {
        // Ints are boxed into Integer values; an equal key later in the list overwrites one set
        // before it.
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

    public static String publicConcatOid(final String s, final ASN1ObjectIdentifier asn1ObjectIdentifier, final String s2) {
        return s + asn1ObjectIdentifier + s2;
    }

    public static boolean publicIsEmptyAfterReplace(final String s, final String target, final String replacement) {
        // Throws NullPointerException on a null s; whitespace-only input counts as empty, since it
        // is trimmed before the replace.
        return TextUtils.isEmpty(s.trim().replace(target, replacement));
    }

    public static double publicSinScaleOffset(final double n, final double n2, final double n3) {
        return Math.sin(n) * n2 + n3;
    }

    public static float publicSubtractScaleOffset(final float n, final float n2, final float n3, final float n4) {
        // The offset comes off before scaling: (5-1)*2+3 gives 11.
        return (n - n2) * n3 + n4;
    }

    public static int publicMultiplyAddScaled(final int n, final int n2, final int n3, final int n4) {
        // The addition happens before scaling: (1+2)*3+4 gives 13, not 1+2*3+4.
        return (n + n2) * n3 + n4;
    }

    public static byte[] publicCloneOctetsAt(final ASN1Sequence asn1Sequence, final int n) {
        // The octets are copied, so changing the returned array leaves the sequence untouched; an
        // element that is not an octet string fails in getInstance.
        return Arrays.clone(ASN1OctetString.getInstance(asn1Sequence.getObjectAt(n)).getOctets());
    }

    public static int publicMultiplyAddTwo(final int n, final int n2, final int n3, final int n4) {
        // The multiply binds first: 2*3+4+5 gives 15.
        return n * n2 + n3 + n4;
    }

    public static int publicStoreAndMultiply(final byte[] array, final int n, final int n2, final int n3, final int n4, final int n5) {
        // The 32-bit store into array happens before the arithmetic, and the returned value does
        // not depend on what was stored.
        CommonFunction.store32(array, n, n2);
        return (n3 + n4) * n5;
    }

    public static int publicStoreMultiplyAdd(final byte[] array, final int n, final int n2, final int n3, final int n4, final int n5, final int n6) {
        // Same ordering as publicStoreAndMultiply, with n6 added after the multiply, so
        // (n3+n4)*n5+n6 with 1,2,3,4 gives 13.
        CommonFunction.store32(array, n, n2);
        return (n3 + n4) * n5 + n6;
    }

    public static String publicAppendObjectClassName(final Object obj, final StringBuilder sb) {
        sb.append(obj.getClass().getName());
        return sb.toString();
    }

    public static int publicSvgAttrOrdinal(final Attributes attributes, final int index) {
        return SVGParser.SVGAttr.fromString(attributes.getLocalName(index)).ordinal();
    }

    // Reads a strong binder as an IObjectWrapper and recycles the parcel
    public static IObjectWrapper publicReadObjectWrapper(final Parcel parcel) {
        // The binder is read before recycle, because a recycled parcel must not be read again;
        // callers must not touch the parcel after this returns.
        final IObjectWrapper wrapper = IObjectWrapper.Stub.asInterface(parcel.readStrongBinder());
        parcel.recycle();
        return wrapper;
    }

    public static AMapException publicWrapJsonError(final JSONException ex, final String s, final String s2, final String s3) {
        // The exception is passed to r.o0 first; the returned AMapException carries only s3 and
        // not the original cause.
        r.o0(ex, s, s2);
        return new AMapException(s3);
    }

    public static ECFieldElement publicSquareAddAdd(final ECFieldElement ecFieldElement, final ECFieldElement ecFieldElement2, final ECFieldElement ecFieldElement3) {
        // The result is this squared, plus the second element, plus the third, all in the same
        // field.
        return ecFieldElement.square().add(ecFieldElement2).add(ecFieldElement3);
    }

    public static void publicSetClickListener(final PictureSelectorActivity pictureSelectorActivity, final String value, final TextView textView) {
        // The listener is an inner class of the given activity instance, so it keeps a reference
        // to that activity for as long as the view keeps the listener.
        textView.setOnClickListener(pictureSelectorActivity.new c_2(value));
    }

    public static void publicAddOidAlgorithmConcat(final String str, final String str2, final ConfigurableProvider configurableProvider, final String s, final ASN1ObjectIdentifier asn1ObjectIdentifier) {
        configurableProvider.addAlgorithm(s, asn1ObjectIdentifier, str + str2);
    }

    public static void publicAppendTwoAddAlgorithm(final StringBuilder sb, final String s, final String s2, final ConfigurableProvider configurableProvider, final String s3) {
        sb.append(s);
        sb.append(s2);
        // The algorithm value is everything in sb, including any content it held before s and s2
        // were appended; the same builder is still returned to the caller still filled.
        configurableProvider.addAlgorithm(s3, sb.toString());
    }

    public static void publicAppendMessageLogAn(final Throwable obj, final StringBuilder sb, final String s) {
        // getMessage may be null, in which case the text "null" is appended.
        sb.append(obj.getMessage());
        cn.jiguang.an.a_2.d(s, sb.toString());
    }

    public static void publicAppendFour(final StringBuilder sb, final String s, final String s2, final String s3, final String s4) {
        sb.append(s);
        sb.append(s2);
        sb.append(s3);
        sb.append(s4);
    }

    public static void publicAppendMessageLogBd(final Throwable obj, final StringBuilder sb, final String s) {
        sb.append(obj.getMessage());
        d_2.g(s, sb.toString());
    }

    public static void publicAppendMessageLogWarn(final Throwable obj, final StringBuilder sb, final String s) {
        sb.append(obj.getMessage());
        Logger.w(s, sb.toString());
    }

    public static void publicAppendHexString(final int x, final StringBuilder sb, final String str) {
        // Negative x is printed as its unsigned two's-complement form, so -1 gives ffffffff.
        sb.append(Integer.toHexString(x));
        sb.append(str);
    }

    public static void publicAppendMessageLogWw(final Throwable obj, final StringBuilder sb, final String s) {
        sb.append(obj.getMessage());
        Logger.ww(s, sb.toString());
    }

    public static void publicAppendMessageLogPush(final Throwable obj, final StringBuilder sb, final String s) {
        sb.append(obj.getMessage());
        b_2.f(s, sb.toString());
    }

    public static StringBuffer publicNewStringBuffer(final String str) {
        return new StringBuffer().append(str);
    }

    public static StringBuilder publicNewStringBuilder(final String str) {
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

    public static StringBuilder publicBuildStringBuilderPair(final String str, final String str2) {
        return new StringBuilder().append(str).append(str2);
    }

    public static StringBuilder publicBuildStringBuilderTriple(final String str, final String str2, final String str3) {
        return new StringBuilder().append(str).append(str2).append(str3);
    }

    public static StringBuilder publicBuildStringBuilderFive(final String str, final String str2, final String str3, final String s, final String s2) {
        return new StringBuilder().append(str).append(str2).append(str3).append(s).append(s2);
    }

    public static StringBuilder publicAddAlgorithmNewBuilder(final ConfigurableProvider configurableProvider, final String s, final String s2, final String str) {
        configurableProvider.addAlgorithm(s, s2);
        // The registration happens before the new builder is made, and the builder starts with
        // str.
        return new StringBuilder().append(str);
    }

    public static StringBuilder publicAddTwoAlgorithmsNewBuilder(final ConfigurableProvider configurableProvider, final String s, final String s2, final String s3, final String s4) {
        configurableProvider.addAlgorithm(s, s2);
        configurableProvider.addAlgorithm(s3, s4);
        return new StringBuilder();
    }

    public static StringBuilder publicAddOidAlgorithmNewBuilder(final ConfigurableProvider configurableProvider, final String s, final ASN1ObjectIdentifier asn1ObjectIdentifier, final String s2, final String str) {
        configurableProvider.addAlgorithm(s, asn1ObjectIdentifier, s2);
        return new StringBuilder().append(str);
    }

    public static StringBuilder publicAppendAddAlgorithmReset(final StringBuilder sb, final String s, final String s2, final ConfigurableProvider configurableProvider, final String s3) {
        sb.append(s);
        sb.append(s2);
        configurableProvider.addAlgorithm(s3, sb.toString());
        // The filled builder is used up by addAlgorithm and a fresh empty one is returned so the
        // caller can start the next name.
        return new StringBuilder();
    }

    public static StringBuilder publicAppendAddAlgorithmNewBuilder(final StringBuilder sb, final String s, final ConfigurableProvider configurableProvider, final String s2, final String str) {
        sb.append(s);
        configurableProvider.addAlgorithm(s2, sb.toString());
        return new StringBuilder().append(str);
    }

    public static void publicAppendAddAlgorithm(final StringBuilder sb, final String s, final ConfigurableProvider configurableProvider, final String s2) {
        sb.append(s);
        configurableProvider.addAlgorithm(s2, sb.toString());
    }

    public static StringBuilder publicAppendAddOidAlgorithmReset(final StringBuilder sb, final String s, final ConfigurableProvider configurableProvider, final String s2, final ASN1ObjectIdentifier asn1ObjectIdentifier) {
        sb.append(s);
        // The OID overload registers the OID as an alias of the built name as well.
        configurableProvider.addAlgorithm(s2, asn1ObjectIdentifier, sb.toString());
        return new StringBuilder();
    }

    public static StringBuilder publicAppendOidAddAlgorithmNew(final StringBuilder sb, final ASN1ObjectIdentifier o, final ConfigurableProvider configurableProvider, final String s, final String str) {
        sb.append(o);
        // The appended OID becomes part of the key, not the value, unlike
        // publicAppendAddAlgorithm.
        configurableProvider.addAlgorithm(sb.toString(), s);
        return new StringBuilder().append(str);
    }

    public static void publicAppendOidAddAlgorithm(final StringBuilder sb, final ASN1ObjectIdentifier o, final ConfigurableProvider configurableProvider, final String s) {
        sb.append(o);
        configurableProvider.addAlgorithm(sb.toString(), s);
    }

    public static s publicAddSurfaceConfig(final List list, final s s, final SurfaceConfig.ConfigType configType, final SurfaceConfig.ConfigSize configSize) {
        list.add(s);
        // The old s is stored in list before a new one is built from configType and configSize and
        // returned, so the caller can keep filling entries in a chain.
        return new s(configType, configSize);
    }

    public static m1 publicAddToTwoListsNew(final List list, final s s, final ArrayList list2, final m1 m1) {
        list.add(s);
        list2.add(m1);
        // Both current items are stored before a fresh m1 is returned, keeping list and list2 in
        // step.
        return new m1();
    }

    public static long publicLoad64At(final int n, final int n2, final int n3, final byte[] array) {
        // The offset is n*n2/n3 in int arithmetic, multiplied before dividing, so n=3, n2=8, n3=2
        // reads at byte 12; a large product can overflow.
        return CommonFunction.load64(array, n * n2 / n3);
    }

    public static long publicMultiplyAddLong(final long n, final long n2, final long n3, final long n4) {
        return n * n2 + n3 + n4;
    }

    public static ASN1EncodableVector publicAddSequenceNewVector(final ASN1EncodableVector obj, final ASN1EncodableVector asn1EncodableVector) {
        asn1EncodableVector.add(new DERSequence(obj));
        // obj is wrapped as a DER sequence into the outer vector, and an empty vector is returned
        // for the next group.
        return new ASN1EncodableVector();
    }

    public static HashMap publicPutMapNewMap(final Map map, final String key, final HashMap value) {
        map.put(key, value);
        // The value map is stored by reference, so the caller must use the returned map and not
        // keep writing to the old one.
        return new HashMap<>();
    }

    public static String publicNewBuilderWithCapacity(final int capacity, final String str, final int i) {
        // The capacity only presizes the builder; a longer result still grows past it.
        return new StringBuilder(capacity).append(str).append(i).toString();
    }

    public static ASN1ObjectIdentifier publicInternOid(final String identifier) {
        // intern() returns a shared instance for equal identifiers, so repeated calls do not pile
        // up duplicate objects.
        return new ASN1ObjectIdentifier(identifier).intern();
    }

    public static Object publicGetFromEnd(final List list, final int n) {
        // n counts back from the end, so n=1 gives the last element; n of zero or greater than
        // size throws IndexOutOfBoundsException.
        return list.get(list.size() - n);
    }

    public static String publicAppendSequenceSize(final ASN1Sequence asn1Sequence, final StringBuilder sb) {
        sb.append(asn1Sequence.size());
        return sb.toString();
    }

    public static String publicIntChar(final StringBuilder sb, final int a, final char b) {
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
        // Only the result of A() is appended; sb keeps whatever it held before.
        sb.append(recyclerView.A());
        return sb.toString();
    }

    public static String publicConcatHead(final String str, final int n) {
        return str + n;
    }

    public static String publicAppendTagNo(final ASN1TaggedObject asn1TaggedObject, final StringBuilder sb) {
        sb.append(asn1TaggedObject.getTagNo());
        return sb.toString();
    }

    public static String publicAppendParameterClassName(final CipherParameters cipherParameters, final StringBuilder sb) {
        sb.append(cipherParameters.getClass().getName());
        return sb.toString();
    }

    public static String publicAddAlgorithmAndConcat(final ConfigurableProvider configurableProvider, final String s, final String s2, final String s3, final String str) {
        configurableProvider.addAlgorithm(s, s2);
        return s3 + str;
    }

    public static String publicAppendEncodedWithSuffix(final String s, final StringBuilder sb, final String str) {
        sb.append(StringUtil.convert(s));
        sb.append(str);
        return sb.toString();
    }

    public static String publicAppendPositionDescription(final XmlPullParser xmlPullParser, final StringBuilder sb, final String str) {
        sb.append(xmlPullParser.getPositionDescription());
        sb.append(str);
        return sb.toString();
    }

    public static String publicAppendTwo(final StringBuilder sb, final String str, final String str2) {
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
        return s + fragment + str;
    }

    public static String publicConcatExceptionError(final String str, final Exception ex) {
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
        sb.append(ex.getMessage());
        return sb.toString();
    }

    public static String publicAppendExceptionString(final Exception obj, final StringBuilder sb) {
        sb.append(obj.toString());
        return sb.toString();
    }

    public static String publicAppendSimpleNameTwice(final Class<?> cls, final StringBuilder sb, final String str, final String str2) {
        sb.append(cls.getSimpleName());
        sb.append(str);
        // The simple name is written twice, before str and before str2.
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

    public static void publicLogThrowableAn(final String str, final Throwable obj, final String tag) {
        cn.jiguang.an.a_2.d(tag, str + obj);
    }

    public static void publicLogThrowableBd(final String str, final Throwable obj, final String tag) {
        d_2.g(tag, str + obj);
    }

    public static void publicLogThrowableWarn(final String str, final Throwable obj, final String tag) {
        Logger.w(tag, str + obj);
    }

    public static void publicLogDebugInt(final String s, final int i, final String tag) {
        Log.d(tag, s + i);
    }

    public static void publicFailWithCanceled(final String message, final a.g.a.a_2 completer) {
        // The waiting future fails with a cancellation that carries message instead of completing
        // with a value.
        completer.c(new CameraControl.OperationCanceledException(message));
    }
}
