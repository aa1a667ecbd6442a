package com.ibm.ua.util;

import java.util.HashSet;
import java.util.MissingResourceException;
import java.util.ResourceBundle;

/**
 * Helper utilities for the message resource files.
 *
 */
public class MRIUtil
{
   /**
    * Every code is five characters long, matching the fixed slice in resolveLanguage; both the
    * zh-TW and zh_TW forms are kept.
    */
   public static HashSet languageCodes = new HashSet(40);
   
   static {
      languageCodes.add("et_EE");
      languageCodes.add("lt_LT");
      languageCodes.add("lv_LV");
      languageCodes.add("sl_SL");
      languageCodes.add("sl_SI");
      languageCodes.add("hr_HR");
      languageCodes.add("pt_PT");
      languageCodes.add("nl_NL");
      languageCodes.add("en_US");
      languageCodes.add("fi_FI");
      languageCodes.add("da_DK");
      languageCodes.add("fr_FR");
      languageCodes.add("de_DE");
      languageCodes.add("es_ES");
      languageCodes.add("it_IT");
      languageCodes.add("no_NO");
      languageCodes.add("sv_SE");
      languageCodes.add("de_CH");
      languageCodes.add("fr_CH");
      languageCodes.add("it_CH");
      languageCodes.add("ar_EG");
      languageCodes.add("tr_TR");
      languageCodes.add("el_GR");
      languageCodes.add("he_IL");
      languageCodes.add("ja_JP");
      languageCodes.add("nl_BE");
      languageCodes.add("fr_BE");
      languageCodes.add("th_TH");
      languageCodes.add("cs_CZ");
      languageCodes.add("hu_HU");
      languageCodes.add("pl_PL");
      languageCodes.add("ru_RU");
      languageCodes.add("pt_BR");
      languageCodes.add("fr_CA");
      languageCodes.add("ko_KR");
      languageCodes.add("zh-TW");
      languageCodes.add("zh-CN");
      languageCodes.add("zh_TW");
      languageCodes.add("zh_CN");
      languageCodes.add("ro_RO");
      languageCodes.add("sk_SK");
      languageCodes.add("pt_CH");
      languageCodes.add("ca_ES");
   };
   
   /**
    * This method will return a translated String value of mri from the language specific resourceBundle
    * passed into the method.
    * <p>
    * @param resourceBundle The resourcebundle may be null, otherwise it is expected to be a language specific one.
    * @param mri The mri key values that need to be looked up.
    * @return String[] of mri values.
    */
   public static String[] loadMRI(ResourceBundle resourceBundle, String[] mri)
   {
      // With a null bundle the keys come back unchanged.
      if (resourceBundle != null) {
         // Get language specific descriptions
         for (int i = 0; i < mri.length; i++) {
            try {
               // The caller's array is overwritten in place; a missing key keeps its own text and
               // is only logged.
               mri[i] = resourceBundle.getString(mri[i]);
            } catch (MissingResourceException e) {
               LogUtil.error(e);
            }
         }
      }
      
      return mri;
   }
   
   /**
    * This method will parse the file name and return the language code that is found.
    *
    * @param fileName String the file name to be parsed.
    * @return String the language code string, or null if it is not a valid language code.
    */
   public static String resolveLanguage(String fileName)
   {
      String language = null;
      
      // Resolve language string from input file
      // path/locatab1_en_US.xml to get language (en_US) from the file name
      try {
         int endOfName = fileName.lastIndexOf(".");
         // Takes the five characters before the last dot: "path/locatab1_en_US.xml" gives "en_US".
         // With no dot, or fewer than five characters before it, substring throws and null is
         // returned.
         language = fileName.substring(endOfName - 5, endOfName);
         
         if (!isValidLanguageCode(language)) {
            language = null;
         }
      } catch (Exception e) {
         // Any exception here, including one from a null fileName, is logged and yields null.
         LogUtil.error(e);
      }
      
      return language;
   }

   /**
    * This method will validate if the languageCode is valid.
    * 
    * @param languageCode String the language code.
    * @return boolean true if the language code is valid, false otherwise.
    */
   public static boolean isValidLanguageCode(String languageCode)
   {
      // Exact, case-sensitive match, so "en_us" is rejected.
      if (languageCodes.contains(languageCode)) {
         return true;
      }
      
      return false; 
   }
}
