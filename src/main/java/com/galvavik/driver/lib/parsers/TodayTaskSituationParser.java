/*
 * Reads a response about today's task situation into one TodayTaskSituation, using the Jackson
 * streaming parser. The class has a single mode, set by the constructor, and parseInner routes
 * that mode to getTodayTaskSituation. That method stores status and msg and, when status is 1,
 * copies the numeric counters and times from the result object; any other mode gives null.
 */
package com.galvavik.driver.lib.parsers;

import com.galvavik.driver.lib.entity.TodayTaskSituation;
import com.galvavik.driver.lib.exception.GalvavikErrorException;
import com.galvavik.driver.lib.exception.GalvavikParseException;

import java.io.IOException;

import org.codehaus.jackson.JsonParser;
import org.codehaus.jackson.JsonToken;

/**
 * 今日任务情况
 * 
 */
public class TodayTaskSituationParser extends AbstractParser<TodayTaskSituation>
{

	private static final String TAG = TodayTaskSituationParser.class.getName();

	/**
	 * The only mode this parser handles; any other value reaching parseInner yields null.
	 */
	public static final int TADAYTASKSITUATION = 1;

	public TodayTaskSituationParser()
	{
		mType = TADAYTASKSITUATION;
	}

	@Override
	protected TodayTaskSituation parseInner(JsonParser parser) throws IOException, GalvavikErrorException, GalvavikParseException
	{
		TodayTaskSituation sResult;
		switch (mType)
		{
		case TADAYTASKSITUATION:
			sResult = getTodayTaskSituation(parser);
			break;
		default:
			sResult = null;
			break;
		}
		return sResult;
	}

	/**
	 * 今日任务
	 */
	private TodayTaskSituation getTodayTaskSituation(JsonParser parser) throws IOException, GalvavikParseException, GalvavikErrorException
	{
		String skeyname;
		TodayTaskSituation todayTasksituation = new TodayTaskSituation();

		// Presetting state to -1 means result is ignored unless a status of 1 was read before it;
		// for example, with result ahead of status, getState is still -1 when result is met.
		todayTasksituation.setState(-1);

		// Moves onto the opening brace so that the loop starts at the first field name.
		parser.nextToken();

		while ((parser.nextToken()) != JsonToken.END_OBJECT)
		{
			skeyname = parser.getCurrentName();
			// A null name means the parser is no longer on a field name, which ends reading.
			if (skeyname == null)
				break;

			// Steps from the key to its value so that getText returns the value's text.
			parser.nextToken();

			if (skeyname.equals("status"))
			{
				todayTasksituation.setState(Integer.parseInt(parser.getText()));
			}
			else if (skeyname.equals("msg"))
			{
				todayTasksituation.setMsg(parser.getText());
			}

			else if (skeyname.equals("result") && todayTasksituation.getState() == 1)
			{

				String skeyData;
				boolean sIsSkipData;
				JsonToken stempDataToken;
				while ((parser.nextToken()) != JsonToken.END_OBJECT)
				{
					skeyData = parser.getCurrentName();
					if (skeyData == null)
						break;

					// The value token decides whether an unlisted key needs skipChildren; a scalar
					// is passed by the next loop step.
					stempDataToken = parser.nextToken();
					if ((JsonToken.START_ARRAY == stempDataToken) || (JsonToken.START_OBJECT == stempDataToken))
						sIsSkipData = true;
					else
						sIsSkipData = false;

					if (skeyData.equals("todo"))
					{
						// Each counter is parsed from text as int, so "3" gives 3, while "3.0" or
						// a non-numeric value throws NumberFormatException.
						todayTasksituation.setTodo(Integer.parseInt(parser.getText()));
					}
					else if (skeyData.equals("doing"))
					{
						todayTasksituation.setDoing(Integer.parseInt(parser.getText()));
					}
					else if (skeyData.equals("miles"))
					{
						todayTasksituation.setMiles(Integer.parseInt(parser.getText()));
					}
					else if (skeyData.equals("pickUp"))
					{
						todayTasksituation.setPickup(Integer.parseInt(parser.getText()));
					}
					else if (skeyData.equals("taskMiles"))
					{
						todayTasksituation.setTaskMiles(Integer.parseInt(parser.getText()));
					}
					else if (skeyData.equals("taskPickups"))
					{
						todayTasksituation.setTaskPickups(Integer.parseInt(parser.getText()));
					}
					else if (skeyData.equals("extraMiles"))
					{
						todayTasksituation.setExtraMiles(Integer.parseInt(parser.getText()));
					}
					else if (skeyData.equals("extraPickup"))
					{
						todayTasksituation.setExtraPickup(Integer.parseInt(parser.getText()));
					}
					else if (skeyData.equals("finish"))
					{
						todayTasksituation.setFinish(Integer.parseInt(parser.getText()));
					}
					else if (skeyData.equals("onserving"))
					{
						todayTasksituation.setOnserving(Integer.parseInt(parser.getText()));
					}
					else if (skeyData.equals("startTime"))
					{
						// StartTime and workTime are read as long, unlike the int counters.
						todayTasksituation.setStartTime(Long.parseLong(parser.getText()));
					}
					else if (skeyData.equals("workTime"))
					{
						todayTasksituation.setWorkTime(Long.parseLong(parser.getText()));
					}
					else if(sIsSkipData)
					{
						// Only unlisted keys whose value is an array or object are skipped, which
						// keeps the loop on this object's own field names.
						parser.skipChildren();
					}
				}
			}
		}

		return todayTasksituation;
	}

}
