/*
 * Checks an identity number of 15 or 18 characters and reports the outcome as one of several
 * returned strings, each tied to the first check that fails. validateIdCard drives the flow. It
 * builds a body string and checks its format with isIdBodyFormatValid. It reads year, month and
 * day from fixed positions and tests them with isBirthDateValid, a date parse and range checks. It
 * then looks up the first two characters in the table from getRegionCodes and finally derives a
 * check character from a weighted digit sum. The class keeps no state, and every pattern, table
 * and array is rebuilt on each call.
 */
package app.dialog;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;

import java.text.SimpleDateFormat;
import java.util.GregorianCalendar;
import java.util.Hashtable;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Has only static methods and no fields, so it is used without creating an instance.
 */
public class IdCardUtils {
    /**
     * Compiles the pattern on every call and uses matches(), so the whole string must fit the
     * pattern, not just a part of it.
     */
    public static boolean isBirthDateValid(String birthDate) {
        Pattern birthDatePattern = Pattern.compile(Base64DecryptUtils.decrypt(new byte[]{}, 240));
        Matcher matcher = birthDatePattern.matcher(birthDate);
        return matcher.matches();
    }

    /**
     * Uses the same whole-string matching as isBirthDateValid; validateIdCard calls it before any
     * digit parsing, so the positions read afterward come from input this pattern accepted.
     */
    public static boolean isIdBodyFormatValid(String body) {
        Pattern idBodyFormatPattern = Pattern.compile(HexDecryptUtils.decrypt(new byte[]{}, 212));
        Matcher matcher = idBodyFormatPattern.matcher(body);
        return matcher.matches();
    }

    /**
     * Returns a new raw Hashtable on each call, so a caller may change it without affecting later
     * calls; validateIdCard only tests whether a two-character prefix is present as a key.
     */
    public static Hashtable getRegionCodes() {

        Hashtable hashtable = new Hashtable();
        hashtable.put(HexDecryptUtils.decrypt(new byte[]{}, 140), Base64DecryptUtils.decrypt(new byte[]{}, 236));
        hashtable.put(HexDecryptUtils.decrypt(new byte[]{}, 171), Base64DecryptUtils.decrypt(new byte[]{}, 176));
        hashtable.put(Base64DecryptUtils.decrypt(new byte[]{}, 210), HexDecryptUtils.decrypt(new byte[]{}, 219));
        hashtable.put(HexDecryptUtils.decrypt(new byte[]{}, 32), HexDecryptUtils.decrypt(new byte[]{}, 83));
        hashtable.put(HexDecryptUtils.decrypt(new byte[]{}, 37), Base64DecryptUtils.decrypt(new byte[]{}, 89));
        hashtable.put(Base64DecryptUtils.decrypt(new byte[]{}, 65), Base64DecryptUtils.decrypt(new byte[]{}, 9));
        hashtable.put(Base64DecryptUtils.decrypt(new byte[]{}, 182), HexDecryptUtils.decrypt(new byte[]{}, 24));
        hashtable.put(HexDecryptUtils.decrypt(new byte[]{}, 250), HexDecryptUtils.decrypt(new byte[]{}, 112));
        hashtable.put(Base64DecryptUtils.decrypt(new byte[]{}, 14), Base64DecryptUtils.decrypt(new byte[]{}, 7));
        hashtable.put(Base64DecryptUtils.decrypt(new byte[]{}, 11), HexDecryptUtils.decrypt(new byte[]{}, 214));
        hashtable.put(HexDecryptUtils.decrypt(new byte[]{}, 101), HexDecryptUtils.decrypt(new byte[]{}, 178));
        hashtable.put(Base64DecryptUtils.decrypt(new byte[]{}, 24), Base64DecryptUtils.decrypt(new byte[]{}, 19));
        hashtable.put(Base64DecryptUtils.decrypt(new byte[]{}, 159), Base64DecryptUtils.decrypt(new byte[]{}, 143));
        hashtable.put(Base64DecryptUtils.decrypt(new byte[]{}, 163), HexDecryptUtils.decrypt(new byte[]{}, 175));
        hashtable.put(Base64DecryptUtils.decrypt(new byte[]{}, 95), HexDecryptUtils.decrypt(new byte[]{}, 221));
        hashtable.put(Base64DecryptUtils.decrypt(new byte[]{}, 165), Base64DecryptUtils.decrypt(new byte[]{}, 158));
        hashtable.put(HexDecryptUtils.decrypt(new byte[]{}, 42), Base64DecryptUtils.decrypt(new byte[]{}, 84));
        hashtable.put(HexDecryptUtils.decrypt(new byte[]{}, 205), Base64DecryptUtils.decrypt(new byte[]{}, 148));
        hashtable.put(HexDecryptUtils.decrypt(new byte[]{}, 0), HexDecryptUtils.decrypt(new byte[]{}, 91));
        hashtable.put(Base64DecryptUtils.decrypt(new byte[]{}, 3), Base64DecryptUtils.decrypt(new byte[]{}, 191));
        hashtable.put(HexDecryptUtils.decrypt(new byte[]{}, 247), Base64DecryptUtils.decrypt(new byte[]{}, 99));
        hashtable.put(HexDecryptUtils.decrypt(new byte[]{}, 178), HexDecryptUtils.decrypt(new byte[]{}, 140));
        hashtable.put(Base64DecryptUtils.decrypt(new byte[]{}, 10), Base64DecryptUtils.decrypt(new byte[]{}, 231));
        hashtable.put(HexDecryptUtils.decrypt(new byte[]{}, 182), HexDecryptUtils.decrypt(new byte[]{}, 191));
        hashtable.put(HexDecryptUtils.decrypt(new byte[]{}, 138), HexDecryptUtils.decrypt(new byte[]{}, 157));
        hashtable.put(HexDecryptUtils.decrypt(new byte[]{}, 21), HexDecryptUtils.decrypt(new byte[]{}, 58));
        hashtable.put(Base64DecryptUtils.decrypt(new byte[]{}, 141), HexDecryptUtils.decrypt(new byte[]{}, 52));
        hashtable.put(HexDecryptUtils.decrypt(new byte[]{}, 25), HexDecryptUtils.decrypt(new byte[]{}, 24));
        hashtable.put(HexDecryptUtils.decrypt(new byte[]{}, 77), Base64DecryptUtils.decrypt(new byte[]{}, 94));
        hashtable.put(HexDecryptUtils.decrypt(new byte[]{}, 110), Base64DecryptUtils.decrypt(new byte[]{}, 13));
        hashtable.put(HexDecryptUtils.decrypt(new byte[]{}, 128), Base64DecryptUtils.decrypt(new byte[]{}, 131));
        hashtable.put(Base64DecryptUtils.decrypt(new byte[]{}, 15), Base64DecryptUtils.decrypt(new byte[]{}, 34));
        hashtable.put(HexDecryptUtils.decrypt(new byte[]{}, 134), Base64DecryptUtils.decrypt(new byte[]{}, 222));
        hashtable.put(Base64DecryptUtils.decrypt(new byte[]{}, 203), HexDecryptUtils.decrypt(new byte[]{}, 47));
        hashtable.put(HexDecryptUtils.decrypt(new byte[]{}, 36), HexDecryptUtils.decrypt(new byte[]{}, 70));


        return hashtable;
    }

    /**
     * Each failed check returns early with its own string; passing every check, or any exception
     * caught below, falls through to the final return.
     */
    public static String validateIdCard(String nonNullIdCardNo) {
        String[] checkCodes = {Base64DecryptUtils.decrypt(new byte[]{}, 51), HexDecryptUtils.decrypt(new byte[]{}, 200), Base64DecryptUtils.decrypt(new byte[]{}, 248), HexDecryptUtils.decrypt(new byte[]{}, 203), Base64DecryptUtils.decrypt(new byte[]{}, 118), Base64DecryptUtils.decrypt(new byte[]{}, 12), HexDecryptUtils.decrypt(new byte[]{}, 95), HexDecryptUtils.decrypt(new byte[]{}, 225), Base64DecryptUtils.decrypt(new byte[]{}, 99), HexDecryptUtils.decrypt(new byte[]{}, 66), Base64DecryptUtils.decrypt(new byte[]{}, 121)};
        String[] weightFactors = {Base64DecryptUtils.decrypt(new byte[]{}, 211), Base64DecryptUtils.decrypt(new byte[]{}, 208), HexDecryptUtils.decrypt(new byte[]{}, 59), Base64DecryptUtils.decrypt(new byte[]{}, 154), HexDecryptUtils.decrypt(new byte[]{}, 102), Base64DecryptUtils.decrypt(new byte[]{}, 177), HexDecryptUtils.decrypt(new byte[]{}, 108), Base64DecryptUtils.decrypt(new byte[]{}, 109), Base64DecryptUtils.decrypt(new byte[]{}, 228), HexDecryptUtils.decrypt(new byte[]{}, 120), HexDecryptUtils.decrypt(new byte[]{}, 243), HexDecryptUtils.decrypt(new byte[]{}, 147), Base64DecryptUtils.decrypt(new byte[]{}, 211), HexDecryptUtils.decrypt(new byte[]{}, 80), Base64DecryptUtils.decrypt(new byte[]{}, 86), HexDecryptUtils.decrypt(new byte[]{}, 54), Base64DecryptUtils.decrypt(new byte[]{}, 94)};
        String calculateCheckCode = null;
        String idCardNoBody = null;
        try {
            // Any length other than 15 or 18 is rejected before substring runs, so the fixed-index
            // substrings below stay within the input.
            if (nonNullIdCardNo.length() != 15 && nonNullIdCardNo.length() != 18) {
                return Base64DecryptUtils.decrypt(new byte[]{}, 197);
            }
            if (nonNullIdCardNo.length() == 18) {
                // Drops the eighteenth character, the supplied check character, which is
                // recomputed later and compared against the full input.
                idCardNoBody = nonNullIdCardNo.substring(0, 17);
            } else if (nonNullIdCardNo.length() == 15) {
                // Inserts a string between the first six characters and the last nine, so
                // fifteen-character input is read through the same body positions as the
                // eighteen-character form.
                idCardNoBody = nonNullIdCardNo.substring(0, 6) + Base64DecryptUtils.decrypt(new byte[]{}, 134) + nonNullIdCardNo.substring(6, 15);
            }
            if (isIdBodyFormatValid(idCardNoBody)) {
                String birthYear = idCardNoBody.substring(6, 10);
                String birthMonth = idCardNoBody.substring(10, 12);
                String birthDay = idCardNoBody.substring(12, 14);
                // This joined birthDate is the form isBirthDateValid checks; a mismatch returns
                // before any numeric test on the parts.
                String birthDate = birthYear + HexDecryptUtils.decrypt(new byte[]{}, 85) + birthMonth + Base64DecryptUtils.decrypt(new byte[]{}, 96) + birthDay;
                if (!IdCardUtils.isBirthDateValid(birthDate)) {
                    return Base64DecryptUtils.decrypt(new byte[]{}, 24);
                }
                GregorianCalendar currentYear = new GregorianCalendar();
                SimpleDateFormat formatter = new SimpleDateFormat(Base64DecryptUtils.decrypt(new byte[]{}, 232));
                // Calendar field 1 is Calendar.YEAR. The date is rejected if the current year
                // exceeds the birth year by more than 150, for instance a birth year 151 below the
                // current one. It is also rejected if the parsed date lies after the current
                // moment, which gives a negative millisecond difference. A ParseException from
                // formatter.parse is caught below.
                if (currentYear.get(1) - Integer.parseInt(birthYear) > 150 || currentYear.getTime().getTime() - formatter.parse(birthYear + HexDecryptUtils.decrypt(new byte[]{}, 225) + birthMonth + HexDecryptUtils.decrypt(new byte[]{}, 221) + birthDay).getTime() < 0) {
                    return HexDecryptUtils.decrypt(new byte[]{}, 8);
                }
                // Month "00" parses to 0 and "13" to 13, and both fail; only 1 to 12 pass.
                if (Integer.parseInt(birthMonth) > 12 || Integer.parseInt(birthMonth) == 0) {
                    return HexDecryptUtils.decrypt(new byte[]{}, 231);
                }
                // Only the 1 to 31 range is tested here, so day 31 passes this check in any month.
                if (Integer.parseInt(birthDay) > 31 || Integer.parseInt(birthDay) == 0) {
                    return Base64DecryptUtils.decrypt(new byte[]{}, 208);
                }
                Hashtable regionCodes = IdCardUtils.getRegionCodes();
                // Only the first two body characters are looked up; a missing key makes
                // Hashtable.get return null, which rejects the number.
                if (regionCodes.get(idCardNoBody.substring(0, 2)) == null) {
                    return Base64DecryptUtils.decrypt(new byte[]{}, 224);
                }
                // weighted sum of the first 17 digits selects the check character
                int totalWeight = 0;
                for (int i = 0; i < 17; i++) {
                    // Each character is parsed on its own; a non-digit throws
                    // NumberFormatException, which the catch below handles.
                    int stringAtIndex = Integer.parseInt(String.valueOf(idCardNoBody.charAt(i)));
                    int checkCode = Integer.parseInt(weightFactors[i]);
                    totalWeight += stringAtIndex * checkCode;
                }
                // For a nonnegative sum the remainder is 0 to 10, matching the eleven entries of
                // checkCodes. For example, a sum of 123 gives 123 % 11 = 2 and selects
                // checkCodes[2].
                calculateCheckCode = checkCodes[totalWeight % 11];
                idCardNoBody = idCardNoBody + calculateCheckCode;
                // Only eighteen-character input is compared with the rebuilt number, and
                // String.equals is case-sensitive, so a letter check character must match exactly.
                // For fifteen-character input the computed character is appended but never
                // compared.
                if (nonNullIdCardNo.length() == 18 && !idCardNoBody.equals(nonNullIdCardNo)) {
                    return Base64DecryptUtils.decrypt(new byte[]{}, 102);
                }
            } else {
                return HexDecryptUtils.decrypt(new byte[]{}, 170);
            }
        } catch (Exception e) {
            // After printing the trace, control reaches the same final return as a number that
            // passed every check.
            e.printStackTrace();
        }
        return HexDecryptUtils.decrypt(new byte[]{}, 197);
    }
}
