package com.tortaria.logmx.mgr;

import com.tortaria.logmx.business.LogEntry;

import java.util.List;

import unnamed.LogTab;

/**
 * Overall progress over several steps, where each step reports its own 0..100 percent.
 */
public class ParsingProgress
{
				/**
				 * Current progress for current step (0 -> 100).
				 */
				private int percent = 0;
				
				/**
				 * Maximum number of steps.
				 */
				private int totalSteps = 0;
				
				/**
				 * Completed step (counter).
				 */
				private int completedSteps = 0;
				
				/**
				 * Whether this ParsingProgress is active or not.
				 */
				private boolean active = true;
				
				public ParsingProgress(int pTotalSteps)
				{
								totalSteps = pTotalSteps; 
				}

				@Override
				public String toString()
				{
								return "[ParsingProgress progress=" + percent + "%]";
				}
				
				public final boolean isActive()
				{
								return active;
				}
				
				public final void deactivate(boolean pDeactivate)
				{
								// Always deactivates, whatever the argument
								active = false;
				}
				
				public final void setTotalSteps(int pTotal)
				{
								// The given total is used as is
								totalSteps = pTotal;
				}
				
				public final int getProgress()
				{
								if (totalSteps == 0)
								{
												return 100;
								}
								
								// Each completed step counts as 100 points. With 3 steps, 1
								// completed and 50% into the next, this gives (100 + 50) / 3 = 50.
								// Zero steps report 100 instead of dividing by zero.
								return ((completedSteps * 100) + percent) / totalSteps;
				}
				
				public void setPercent(int pPercent)
				{
								percent = pPercent;
				}
				
				public void markComplete()
				{
								percent = 100;
				}
				
				/**
				 * Forces the progress to its end: current step complete and last step reached.
				 */
				public final void finish()
				{
								percent = 100;
								// With 3 steps this gives 2 completed plus 100%, so getProgress
								// returns (200 + 100) / 3 = 100.
								completedSteps = totalSteps - 1;
				}
				
				/**
				 * Moves to the next step.
				 */
				public final void advanceStep()
				{								
								// A fresh step starts at 0%, but the percent is kept when leaving
								// the last step.
								if (completedSteps != (totalSteps - 1))
								{
												// Do not reset if last step 
												percent = 0;
								}
								completedSteps += 1;				
				}
				
				/**
				 * Notification of parsed entries.
				 * 
				 * @param pEntries List of entries
				 * @param pParser Parser used to parse entries
				 * @param pLogTab Context
				 */
				public void onEntriesParsed(List<LogEntry> pEntries, LogFileParser pParser, LogTab pLogTab)
				{
								// Does nothing by default
				}
}
