package unnamed;

import javax.swing.Icon;

/**
 * What the file information window shows about a Log Parser. Two infos with the same name, type
 * and description are equal, so the parsers of merged files can be told apart.
 */
final class ParserInfo
{
   String name = "N/A";
   String type = "N/A";
   Icon icon = null;
   String description = "N/A";

   ParserInfo()
   {
   }

   @Override
   public final boolean equals(final Object o)
   {
      // This also covers null, which is never equal.
      if (!(o instanceof ParserInfo))
      {
         return false;
      }
      final ParserInfo other = (ParserInfo) o;
      return LogSourceEntry.equalsNullSafe(name, other.name)
         && LogSourceEntry.equalsNullSafe(type, other.type)
         && LogSourceEntry.equalsNullSafe(description, other.description);
   }

   @Override
   public final int hashCode()
   {
      // The description is left out of the hash; equal infos still get equal hashes, since equals
      // compares name and type too. A null counts as 0.
      return (name == null ? 0 : name.hashCode()) ^ (type == null ? 0 : type.hashCode());
   }
}
