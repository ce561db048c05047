/*
 * Reads a transport task list response into a ToTransportTaskInfo, using the Jackson streaming
 * parser. In the default info mode it stores the envelope's status and msg. When status is 1, it
 * passes the result value to a GroupParser wrapping a second instance of this class set to list
 * mode, and stores the returned Group on the envelope entity. In list mode each call builds a new
 * entity from one element's flat fields, such as tid, times, addresses, contacts and amounts.
 */
package com.galvavik.driver.lib.parsers;

import com.galvavik.driver.lib.entity.Group;
import com.galvavik.driver.lib.entity.ToTransportTaskInfo;
import com.galvavik.driver.lib.exception.GalvavikErrorException;
import com.galvavik.driver.lib.exception.GalvavikParseException;

import java.io.IOException;

import org.codehaus.jackson.JsonParseException;
import org.codehaus.jackson.JsonParser;
import org.codehaus.jackson.JsonToken;

/**
 * 运送任务解析类
 * 
 */
public class ToTransportTaskInfoParser extends AbstractParser<ToTransportTaskInfo>
{

	/**
	 * Envelope mode, the default set by the constructor.
	 */
	public static final int TOTRANSPORTTASK_INFO = 0;

	/**
	 * Element mode, set only on the nested instance that reads result.
	 */
	public static final int TOTRANSPORTTASK_LIST = 1;

	public ToTransportTaskInfoParser()
	{
		mType = TOTRANSPORTTASK_INFO;

	}

	@Override
	protected ToTransportTaskInfo parseInner(JsonParser parser) throws IOException, GalvavikErrorException, GalvavikParseException
	{

		ToTransportTaskInfo sResult;
		// An unknown mode returns null.
		switch (mType)
		{
		case TOTRANSPORTTASK_INFO:
			sResult = parseInfo(parser);
			break;
		case TOTRANSPORTTASK_LIST:
			sResult = parseList(parser);
			break;
		default:
			sResult = null;
			break;
		}
		return sResult;
	}

	private ToTransportTaskInfo parseInfo(JsonParser parser) throws JsonParseException, IOException, GalvavikParseException,
			GalvavikErrorException
	{
		String skeyname;
		ToTransportTaskInfo sTransportTaskInfo = new ToTransportTaskInfo();

		// Moves onto the opening brace so that the loop's nextToken reaches the first field name.
		parser.nextToken();

		while ((parser.nextToken()) != JsonToken.END_OBJECT)
		{
			skeyname = parser.getCurrentName();
			// Stops when the current token carries no field name.
			if (skeyname == null)
				break;
			parser.nextToken();

			// Status is parsed before result is tested, and result is taken only when status was
			// already 1 at the moment the result key is reached.
			if (skeyname.equals("status"))
				sTransportTaskInfo.setState(Integer.parseInt(parser.getText()));
			else if (skeyname.equals("msg"))
				sTransportTaskInfo.setMsg(parser.getText());

			else if (skeyname.equals("result") && sTransportTaskInfo.getState() == 1)
			{

				// 解析result
				ToTransportTaskInfoParser sTrannsportInfoParser = new ToTransportTaskInfoParser();
				// The nested parser gets list mode so this instance stays in info mode; the whole
				// result value goes to the GroupParser from its current token.
				sTrannsportInfoParser.setType(TOTRANSPORTTASK_LIST);
				GroupParser sGroupParser = new GroupParser(sTrannsportInfoParser);
				sTransportTaskInfo.setToTransportTaskInfo((Group) sGroupParser.parse(parser));
			}
		}
		return sTransportTaskInfo;

	}

	private ToTransportTaskInfo parseList(JsonParser parser) throws JsonParseException, IOException
	{
		String skeylist;
		ToTransportTaskInfo sTransportTaskInfo = new ToTransportTaskInfo();
		// The parser must already be on the element's opening brace; the loop ends at its closing
		// brace and unlisted keys are left unstored.
		while ((parser.nextToken()) != JsonToken.END_OBJECT)
		{
			skeylist = parser.getCurrentName();
			if (skeylist == null)
				break;

			parser.nextToken();

			if (skeylist.equals("tid"))
			{
				sTransportTaskInfo.setTid(Integer.parseInt(parser.getText()));
			}
			else if (skeylist.equals("ftime"))
			{
				sTransportTaskInfo.setFtime(parser.getText());
			}
			else if (skeylist.equals("status"))
			{
				sTransportTaskInfo.setStatus(Integer.parseInt(parser.getText()));
			}
			else if (skeylist.equals("stime1"))
			{
				// Stime1 is parsed as long, so a value beyond int range, such as 1500000000000,
				// still fits.
				sTransportTaskInfo.setStime1(Long.parseLong(parser.getText()));
			}
			else if (skeylist.equals("addrTitle"))
			{
				sTransportTaskInfo.setAddrTitle(parser.getText());
			}
			else if (skeylist.equals("address"))
			{
				sTransportTaskInfo.setAddress(parser.getText());
			}
			else if (skeylist.equals("poi"))
			{
				sTransportTaskInfo.setPoi(parser.getText());
			}
			else if (skeylist.equals("shipper"))
			{
				sTransportTaskInfo.setShipper(parser.getText());
			}
			else if (skeylist.equals("smobile"))
			{
				sTransportTaskInfo.setSmobile(parser.getText());
			}
			else if (skeylist.equals("amount"))
			{
				sTransportTaskInfo.setAmount(Integer.parseInt(parser.getText()));
			}
			else if (skeylist.equals("volume"))
			{
				sTransportTaskInfo.setVolume(Double.parseDouble(parser.getText()));
			}
		}

		return sTransportTaskInfo;
	}

}
