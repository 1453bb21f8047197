/*
 * Parsers to try, narrowed to one spec when a configured parser matches the requested name.
 */
package com.tortaria.logmx.mgr;

import java.util.List;

import unnamed.LogParserSpec;

final class ParserChoice
{
    public List<LogParserSpec> parsers = null;
    public boolean pickedByName = false;
    public String pickedName = null;
}
