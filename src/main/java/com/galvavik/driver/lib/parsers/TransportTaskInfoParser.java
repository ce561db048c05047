/*
 * Reads a paged list of transport tasks into a TransportTaskInfo, using the Jackson streaming
 * parser. In the default info mode it stores the envelope's status and msg. When status is 1, the
 * result object supplies a count and a list. The list value goes to a GroupParser wrapping a
 * second instance of this class switched to list mode, and the Group it returns is stored on the
 * envelope entity. In list mode each call builds one new entity from an element's flat fields,
 * such as addresses, contacts, goods size and payment.
 */
package com.galvavik.driver.lib.parsers;

import com.galvavik.driver.lib.entity.Group;
import com.galvavik.driver.lib.entity.TransportTaskInfo;
import com.galvavik.driver.lib.exception.GalvavikErrorException;
import com.galvavik.driver.lib.exception.GalvavikParseException;

import java.io.IOException;

import org.codehaus.jackson.JsonParseException;
import org.codehaus.jackson.JsonParser;
import org.codehaus.jackson.JsonToken;

/**
 * 运送任务列表解析
 * 
 */
public class TransportTaskInfoParser extends AbstractParser<TransportTaskInfo>
{

	/**
	 * Envelope mode, the constructor's default.
	 */
	public static final int TRANSPORTTASK_INFO = 0;

	/**
	 * Element mode, set only on the nested instance used for result's list.
	 */
	public static final int TRANSPORTTASK_LIST = 1;

	public TransportTaskInfoParser()
	{
		mType = TRANSPORTTASK_INFO;
	}

	@Override
	protected TransportTaskInfo parseInner(JsonParser parser) throws IOException, GalvavikErrorException, GalvavikParseException
	{
		TransportTaskInfo sResult;
		// A mode other than the two constants gives null.
		switch (mType)
		{
		case TRANSPORTTASK_INFO:
			sResult = parseInfo(parser);
			break;
		case TRANSPORTTASK_LIST:
			sResult = parseList(parser);
			break;
		default:
			sResult = null;
			break;
		}
		return sResult;
	}

	private TransportTaskInfo parseInfo(JsonParser parser) throws JsonParseException, IOException, GalvavikParseException,
			GalvavikErrorException
	{

		String skeyname;
		TransportTaskInfo sTransportTaskInfo = new TransportTaskInfo();

		// Moves onto the opening brace so that the loop reads field names starting from the first
		// one.
		parser.nextToken();

		while ((parser.nextToken()) != JsonToken.END_OBJECT)
		{
			skeyname = parser.getCurrentName();
			// A missing field name ends the loop early.
			if (skeyname == null)
				break;

			// Advances to the value so that getText reads it.
			parser.nextToken();

			if (skeyname.equals("status"))
				sTransportTaskInfo.setState(Integer.parseInt(parser.getText()));
			else if (skeyname.equals("msg"))
				sTransportTaskInfo.setMsg(parser.getText());

			else if (skeyname.equals("result") && sTransportTaskInfo.getState() == 1)
			{
				String skeyData;
				boolean sIsSkipData;
				JsonToken stempDataToken;
				// Result must be an object whose keys are read up to its closing brace, and it is
				// read only when status was already parsed as 1 before it.
				while ((parser.nextToken()) != JsonToken.END_OBJECT)
				{
					skeyData = parser.getCurrentName();
					if (skeyData == null)
						break;

					stempDataToken = parser.nextToken();
					// A container value marks an unlisted key for skipChildren, so its nested
					// tokens are not read as keys of result.
					if ((JsonToken.START_ARRAY == stempDataToken) || (JsonToken.START_OBJECT == stempDataToken))
						sIsSkipData = true;
					else
						sIsSkipData = false;

					// Count arrives as text and is parsed as int, so "25" gives 25.
					if (skeyData.equals("count"))
						sTransportTaskInfo.setCount(Integer.parseInt(parser.getText()));

					else if (skeyData.equals("list"))
					{
						// 解析list
						TransportTaskInfoParser sTransportTaskInfoParser = new TransportTaskInfoParser();
						// The nested instance is in list mode while this one stays in info mode;
						// the parser is on list's first token when it is handed over.
						sTransportTaskInfoParser.setType(TRANSPORTTASK_LIST);

						GroupParser sGroupParser = new GroupParser(sTransportTaskInfoParser);
						sTransportTaskInfo.setTransportTaskInfo((Group) sGroupParser.parse(parser));
					}
					else if (sIsSkipData)
						parser.skipChildren();

				}
			}
		}

		return sTransportTaskInfo;

	}

	private TransportTaskInfo parseList(JsonParser parser) throws JsonParseException, IOException
	{
		String skeylist;
		TransportTaskInfo sTransportTaskInfo = new TransportTaskInfo();

		// There is no extra nextToken first, so the parser must already be on the element's
		// opening brace; reading stops at its closing brace.
		while ((parser.nextToken()) != JsonToken.END_OBJECT)
		{
			skeylist = parser.getCurrentName();
			if (skeylist == null)
				break;

			parser.nextToken();

			// Only listed keys are stored; status here goes to toStatus, kept apart from the
			// envelope's state.
			if (skeylist.equals("toid"))
			{
				sTransportTaskInfo.setToid(Integer.parseInt(parser.getText()));
			}
			else if (skeylist.equals("finishedTime"))
			{
				sTransportTaskInfo.setFinishedTime(parser.getText());
			}
			else if (skeylist.equals("status"))
			{
				sTransportTaskInfo.setToStatus(Integer.parseInt(parser.getText()));
			}
			else if (skeylist.equals("saddrTitle"))
			{
				sTransportTaskInfo.setSaddrTitle(parser.getText());
			}
			else if (skeylist.equals("saddress"))
			{
				sTransportTaskInfo.setSaddress(parser.getText());
			}
			else if (skeylist.equals("spoi"))
			{
				sTransportTaskInfo.setSpoi(parser.getText());
			}
			else if (skeylist.equals("shipper"))
			{
				sTransportTaskInfo.setShipper(parser.getText());
			}
			else if (skeylist.equals("smobile"))
			{
				sTransportTaskInfo.setSmobile(parser.getText());
			}
			else if (skeylist.equals("rpoi"))
			{
				sTransportTaskInfo.setRpoi(parser.getText());
			}
			else if (skeylist.equals("raddrTitle"))
			{
				sTransportTaskInfo.setRaddrTitle(parser.getText());
			}
			else if (skeylist.equals("raddress"))
			{
				sTransportTaskInfo.setRaddress(parser.getText());
			}
			else if (skeylist.equals("receiver"))
			{
				sTransportTaskInfo.setReceiver(parser.getText());
			}
			else if (skeylist.equals("rmobile"))
			{
				sTransportTaskInfo.setRmobile(parser.getText());
			}
			else if (skeylist.equals("descs"))
			{
				sTransportTaskInfo.setDescs(parser.getText());
			}
			else if (skeylist.equals("gvolume"))
			{
				sTransportTaskInfo.setGvolume(Double.parseDouble(parser.getText()));
			}
			else if (skeylist.equals("gsize"))
			{
				sTransportTaskInfo.setGsize(parser.getText());
			}
			else if (skeylist.equals("gmaxLength"))
			{
				// Numeric keys are parsed from text: gmaxLength as float, gvolume and rpayPrice as
				// double, and the rest as int, so "2.5" is fine for gmaxLength but throws for
				// gamount.
				sTransportTaskInfo.setGmaxLength(Float.parseFloat(parser.getText()));
			}
			else if (skeylist.equals("gamount"))
			{
				sTransportTaskInfo.setGamount(Integer.parseInt(parser.getText()));
			}
			else if (skeylist.equals("waybill"))
			{
				sTransportTaskInfo.setWaybill(Integer.parseInt(parser.getText()));
			}
			else if (skeylist.equals("payway"))
			{
				sTransportTaskInfo.setPayway(Integer.parseInt(parser.getText()));
			}
			else if (skeylist.equals("rpayPrice"))
			{
				sTransportTaskInfo.setRpayPrice(Double.parseDouble(parser.getText()));
			}
			else if (skeylist.equals("service"))
			{
				sTransportTaskInfo.setService(Integer.parseInt(parser.getText()));
			}
		}

		return sTransportTaskInfo;
	}

}
