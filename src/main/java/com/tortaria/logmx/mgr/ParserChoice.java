package com.tortaria.logmx.mgr;

import java.util.List;

import unnamed.ParserItem;

/**
 * Parsers to try and whether one was picked by name.
 */
final class ParserChoice
{
    public List<ParserItem> parsers = null;
    public boolean pickedByName = false;
    public String pickedName = null;
}
