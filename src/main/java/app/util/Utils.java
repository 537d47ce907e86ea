/*
 * Static helpers with no shared state and no call order, most of which build text. Some append
 * into a StringBuilder passed in by the caller, leaving the text in that builder; others make a
 * new builder or string, and a few also send the result to Log. The rest fill a list, map or set,
 * read a boolean preference, inflate a layout, or do small integer or float arithmetic.
 * NewTestService builds its watched folder paths with getExternalStoragePath and
 * appendTwoAndReturn.
 */
package app.util;

import android.content.Context;
import android.net.Uri;
import android.os.Environment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

import app.prefs.PrefsHelper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Random;

import org.xmlpull.v1.XmlPullParser;

public class Utils {
  /**
   * Adds str to list and stores arrayList in hashMap under key i, replacing any earlier value for
   * that key. It then returns a new empty list with initial capacity i2, which the map does not
   * hold.
   */
  public static ArrayList addToListAndMap(ArrayList list, String str, int i, HashMap hashMap, ArrayList arrayList, int i2) {
    list.add(str);
    hashMap.put(Integer.valueOf(i), arrayList);
    return new ArrayList(i2);
  }
  /**
   * i only sets the builder's starting capacity, so it never changes the output. For example, str
   * "count=" and i2 3 log "count=3" at warning level under tag str2.
   */
  public static void logWarningWithCount(int i, String str, int i2, String str2) {
    Log.w(str2, new StringBuilder(i).append(str).append(i2).toString());
  }
  /**
   * Returns nothing, so the caller reads the result from its own builder.
   */
  public static void appendWithLong(StringBuilder sb, String str, long j, String str2) {
    sb.append(str);
    sb.append(j);
    sb.append(str2);
  }
  /**
   * The log holds all of sb after the append, including any text the caller put there before.
   */
  public static void appendAndLogWarning(StringBuilder sb, String str, String str2, String str3) {
    sb.append(str);
    sb.append(str2);
    Log.w(str3, sb.toString());
  }
  public static void appendFour(StringBuilder sb, String str, String str2, String str3, String str4) {
    sb.append(str);
    sb.append(str2);
    sb.append(str3);
    sb.append(str4);
  }
  /**
   * str4 is the log tag and is not part of the message.
   */
  public static void appendThreeAndLogWarning(StringBuilder sb, String str, String str2, String str3, String str4) {
    sb.append(str);
    sb.append(str2);
    sb.append(str3);
    Log.w(str4, sb.toString());
  }
  /**
   * Equal strings are kept once, so duplicate arguments add fewer than four entries.
   */
  public static void addAllToSet(HashSet hashSet, String str, String str2, String str3, String str4) {
    hashSet.add(str);
    hashSet.add(str2);
    hashSet.add(str3);
    hashSet.add(str4);
  }
  /**
   * Reads through the application context, not the one passed in; z is the default handed to
   * PrefsHelper.
   */
  public static boolean getConfigFlag(Context context, PrefsHelper prefsHelper, String str, boolean z) {
    return prefsHelper.getBoolean(str, z, context.getApplicationContext());
  }
  /**
   * Inflates layout i with viewGroup's context; viewGroup2 is the parent and z tells whether to
   * attach to it.
   */
  public static View inflateView(ViewGroup viewGroup, int i, ViewGroup viewGroup2, boolean z) {
    return LayoutInflater.from(viewGroup.getContext()).inflate(i, viewGroup2, z);
  }
  public static String concatWithCapacity(int i, String str, int i2) {
    return new StringBuilder(i).append(str).append(i2).toString();
  }
  /**
   * For example, f 5, f2 1, f3 2 and f4 3 give (5-1)*2+3 = 11.
   */
  public static float scaleWithOffset(float f, float f2, float f3, float f4) {
    return ((f - f2) * f3) + f4;
  }
  /**
   * Makes a new Random on each call and returns 0 to i-1. Random.nextInt throws
   * IllegalArgumentException when i is zero or negative.
   */
  public static int randomInt(int i) {
    return new Random().nextInt(i);
  }
  /**
   * For example, "w=", 3, " h=", 4 give "w=3 h=4"; i is only a capacity.
   */
  public static String concatMixedFive(int i, String str, int i2, String str2, int i3) {
    return new StringBuilder(i).append(str).append(i2).append(str2).append(i3).toString();
  }
  public static String concatMixedLong(int i, String str, long j, String str2) {
    return new StringBuilder(i).append(str).append(j).append(str2).toString();
  }
  public static String concatStringInt(String str, int i) {
    return str + i;
  }
  public static String concatStringUri(String str, Uri uri) {
    return str + uri;
  }
  public static String concatFragment(String str, Fragment fragment, String str2) {
    return str + fragment + str2;
  }
  public static String concatTwo(String str, String str2) {
    return str + str2;
  }
  public static String concatThree(String str, String str2, String str3) {
    return str + str2 + str3;
  }
  /**
   * Logs str+str2+str3 at info level under tag str4. The value returned is a separate string built
   * from str5 and uri.
   */
  public static String logAndConcatUri(String str, String str2, String str3, String str4, String str5, Uri uri) {
    Log.i(str4, str + str2 + str3);
    return str5 + uri;
  }
  /**
   * Returns the whole content of sb, so any earlier text stays in front of the storage root.
   * Callers pass a fresh builder to get only the root followed by str.
   */
  public static String getExternalStoragePath(StringBuilder sb, String str) {
    sb.append(Environment.getExternalStorageDirectory().toString());
    sb.append(str);
    return sb.toString();
  }
  public static int sumFour(int i, int i2, int i3, int i4) {
    return i + i2 + i3 + i4;
  }
  public static String appendTwoAndReturn(StringBuilder sb, String str, String str2) {
    sb.append(str);
    sb.append(str2);
    return sb.toString();
  }
  public static String appendThreeAndReturn(StringBuilder sb, String str, String str2, String str3) {
    sb.append(str);
    sb.append(str2);
    sb.append(str3);
    return sb.toString();
  }
  public static String appendFourAndReturn(StringBuilder sb, String str, String str2, String str3, String str4) {
    sb.append(str);
    sb.append(str2);
    sb.append(str3);
    sb.append(str4);
    return sb.toString();
  }
  public static String appendParserPosition(XmlPullParser xmlPullParser, StringBuilder sb, String str) {
    sb.append(xmlPullParser.getPositionDescription());
    sb.append(str);
    return sb.toString();
  }
  /**
   * These factories return the builder unfinished, so the caller can keep appending.
   */
  public static StringBuilder newStringBuilder(int i, String str) {
    return new StringBuilder(i).append(str);
  }
  public static StringBuilder newStringBuilderFive(int i, String str, int i2, String str2, int i3) {
    return new StringBuilder(i).append(str).append(i2).append(str2).append(i3);
  }
  public static StringBuilder newStringBuilderLong(int i, String str, long j, String str2) {
    return new StringBuilder(i).append(str).append(j).append(str2);
  }
  public static StringBuilder newStringBuilderOf(String str) {
    return new StringBuilder().append(str);
  }
  public static StringBuilder newStringBuilderMixed(String str, int i, String str2) {
    return new StringBuilder().append(str).append(i).append(str2);
  }
  public static StringBuilder newStringBuilderTwo(String str, String str2) {
    return new StringBuilder().append(str).append(str2);
  }
  /**
   * The multiply runs first and integer division then truncates: 7, 3, 2, 1 give 21/2 = 10, plus 1
   * = 11. An i3 of zero throws ArithmeticException.
   */
  public static int computeRatio(int i, int i2, int i3, int i4) {
    return ((i * i2) / i3) + i4;
  }
  public static StringBuilder newStringBuilderThree(String str, String str2, String str3) {
    return new StringBuilder().append(str).append(str2).append(str3);
  }
  /**
   * The map step matches addToListAndMap, but here str goes into the new list.
   */
  public static ArrayList createListWithEntry(int i, HashMap hashMap, ArrayList arrayList, int i2, String str) {
    hashMap.put(Integer.valueOf(i), arrayList);
    ArrayList arrayList2 = new ArrayList(i2);
    arrayList2.add(str);
    return arrayList2;
  }
}
