package com.tortaria.logmx.mgr.managers;

import com.tortaria.logmx.business.ParsedEntry;
import com.tortaria.logmx.mgr.LogEntriesInfoProvider;

import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * Describes the entries that the socket manager builds from serialized logging events: their
 * date is the event time, as yyyy-MM-dd HH:mm:ss.SSS.
 */
final class SerializedEntriesInfoProvider extends LogEntriesInfoProvider {

   @Override
   public String getParserName() {
      return "Serialized logging events";
   }

   @Override
   public String getSupportedFileType() {
      return "Log4j / Logback serialized logging events";
   }

   /**
    * The entries come already built from the socket manager: there are no lines to parse, and
    * no entry pending.
    */
   @Override
   protected void parseLine(String codedLine) throws Exception {
   }

   @Override
   public Date getRelativeEntryDate(ParsedEntry currentEntry) throws Exception {
      // There is no relative date: the absolute event time is used.
      return getAbsoluteEntryDate(currentEntry);
   }

   /**
    * @return the event time, null if the event had none
    */
   @Override
   public Date getAbsoluteEntryDate(ParsedEntry currentEntry) throws Exception {
      final String date = currentEntry.getDate();
      // A null or empty date gives null instead of a parse error.
      if (date == null || date.length() == 0) {
         return null;
      }
      // A new format on each call, since SimpleDateFormat is not thread-safe. Any other date
      // layout throws ParseException.
      return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS").parse(date);
   }
}
