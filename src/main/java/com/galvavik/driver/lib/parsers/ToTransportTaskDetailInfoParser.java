/*
 * Reads a transport task detail response into one ToTransportTaskDetailInfo, using the Jackson
 * streaming parser. In the default info mode it stores the envelope's status and msg. When status
 * is 1, it copies the result's sinfo fields onto the same entity and hands rinfo's value to a
 * GroupParser that wraps a second instance of this class switched to list mode. Each list-mode
 * call builds a fresh entity from one element's flat fields. The mode lives in the inherited mType
 * and must be chosen before parsing starts, as the rinfo branch does.
 */
package com.galvavik.driver.lib.parsers;

import com.galvavik.driver.lib.entity.Group;
import com.galvavik.driver.lib.entity.ToTransportTaskDetailInfo;
import com.galvavik.driver.lib.exception.GalvavikErrorException;
import com.galvavik.driver.lib.exception.GalvavikParseException;

import java.io.IOException;

import org.codehaus.jackson.JsonParseException;
import org.codehaus.jackson.JsonParser;
import org.codehaus.jackson.JsonToken;

/**
 * 运送任务详情
 * 
 */
public class ToTransportTaskDetailInfoParser extends AbstractParser<ToTransportTaskDetailInfo>
{

	/**
	 * Envelope mode, which the constructor selects by default.
	 */
	public static final int TOTRANSPORTTASKDETAIL_INFO = 0;

	/**
	 * Element mode, used only by the nested instance created for rinfo.
	 */
	public static final int TOTRANSPORTTASKDETAIL_LIST = 1;

	public ToTransportTaskDetailInfoParser()
	{
		mType = TOTRANSPORTTASKDETAIL_INFO;
	}

	@Override
	protected ToTransportTaskDetailInfo parseInner(JsonParser parser) throws IOException, GalvavikErrorException, GalvavikParseException
	{
		ToTransportTaskDetailInfo sResult;
		// Dispatches on the inherited mode; a value other than the two constants yields null
		// rather than an exception.
		switch (mType)
		{
		case TOTRANSPORTTASKDETAIL_INFO:
			sResult = parseInfo(parser);
			break;
		case TOTRANSPORTTASKDETAIL_LIST:
			sResult = parseList(parser);
			break;
		default:
			sResult = null;
			break;
		}
		return sResult;

	}

	private ToTransportTaskDetailInfo parseInfo(JsonParser parser) throws JsonParseException, IOException, GalvavikParseException,
			GalvavikErrorException
	{
		String skeyname;

		ToTransportTaskDetailInfo sTransportTaskDetailInfo = new ToTransportTaskDetailInfo();

		// Moves onto the envelope's opening brace so that the loop's first nextToken lands on the
		// first field name; this assumes the parser has not yet been advanced.
		parser.nextToken();
		while ((parser.nextToken()) != JsonToken.END_OBJECT)
		{
			skeyname = parser.getCurrentName();
			// A null name means the parser is not on a field name, for instance at the end of an
			// array, and reading ends there.
			if (skeyname == null)
				break;
			// Steps from the field name to its value so that getText below returns the value's
			// text.
			parser.nextToken();
			// Status is parsed from its text, so "1" gives 1, while a non-numeric value throws
			// NumberFormatException.
			if (skeyname.equals("status"))
				sTransportTaskDetailInfo.setState(Integer.parseInt(parser.getText()));
			else if (skeyname.equals("msg"))
				sTransportTaskDetailInfo.setMsg(parser.getText());

			else if (skeyname.equals("result") && sTransportTaskDetailInfo.getState() == 1)
			{
				// This branch runs only if status was already parsed as 1 before the result key
				// was reached, so the order of keys in the envelope matters.
				String skeyData;
				boolean sIsSkipData;
				JsonToken stempDataToken;
				while ((parser.nextToken()) != JsonToken.END_OBJECT)
				{
					skeyData = parser.getCurrentName();
					if (skeyData == null)
						break;

					// Records whether the value opens a container so that an unlisted key can be
					// skipped whole; a scalar needs no skip because the next nextToken moves past
					// it.
					stempDataToken = parser.nextToken();
					if ((JsonToken.START_ARRAY == stempDataToken) || (JsonToken.START_OBJECT == stempDataToken))
						sIsSkipData = true;
					else
						sIsSkipData = false;

					if (skeyData.equals("sinfo"))
					{
						// Sinfo is walked as a flat object up to its closing brace; its status
						// goes to fromStatus, kept apart from the envelope's state.
						while ((parser.nextToken()) != JsonToken.END_OBJECT)
						{
							skeyname = parser.getCurrentName();
							if (skeyname == null)
								break;
							parser.nextToken();
							if (skeyname.equals("tid"))
								sTransportTaskDetailInfo.setTid(Integer.parseInt(parser.getText()));
							else if (skeyname.equals("stime1"))
								sTransportTaskDetailInfo.setStime1(Long.parseLong(parser.getText()));
							else if (skeyname.equals("ftime"))
								sTransportTaskDetailInfo.setFtime((parser.getText()));
							else if (skeyname.equals("status"))
								sTransportTaskDetailInfo.setFromStatus(Integer.parseInt(parser.getText()));
							else if (skeyname.equals("addrTitle"))
								sTransportTaskDetailInfo.setAddrTitle(parser.getText());
							else if (skeyname.equals("address"))
								sTransportTaskDetailInfo.setAddress(parser.getText());
							else if (skeyname.equals("poi"))
								sTransportTaskDetailInfo.setPoi(parser.getText());
							else if (skeyname.equals("shipper"))
								sTransportTaskDetailInfo.setShipper(parser.getText());
							else if (skeyname.equals("smobile"))
								sTransportTaskDetailInfo.setSmobile(parser.getText());
							else if (skeyname.equals("amount"))
								sTransportTaskDetailInfo.setAmount(Integer.parseInt(parser.getText()));
							else if (skeyname.equals("volume"))
								sTransportTaskDetailInfo.setVolume(Double.parseDouble(parser.getText()));

						}

					}
					else if (skeyData.equals("rinfo"))
					{
						// A separate instance in list mode parses the rinfo elements, which leaves
						// this instance in info mode; GroupParser receives the parser positioned
						// on rinfo's value.
						ToTransportTaskDetailInfoParser sTransportTaskDetailInfoParser = new ToTransportTaskDetailInfoParser();
						sTransportTaskDetailInfoParser.setType(TOTRANSPORTTASKDETAIL_LIST);
						GroupParser sGroupParser = new GroupParser(sTransportTaskDetailInfoParser);
						sTransportTaskDetailInfo.setToTransportDetailTaskInfo((Group) sGroupParser.parse(parser));
					}

					else if (sIsSkipData)
						parser.skipChildren();
				}
			}
			// Any other value, a result not read included, is stepped over whole.
			else
				parser.skipChildren();
		}
		return sTransportTaskDetailInfo;
	}

	private ToTransportTaskDetailInfo parseList(JsonParser parser) throws JsonParseException, IOException
	{

		String skeylist;
		ToTransportTaskDetailInfo sTransportTaskDetailInfo = new ToTransportTaskDetailInfo();

		// There is no leading nextToken here, so the parser must already sit on the element's
		// opening brace; reading stops at the matching closing brace and unlisted keys are not
		// stored.
		while ((parser.nextToken()) != JsonToken.END_OBJECT)
		{
			skeylist = parser.getCurrentName();
			if (skeylist == null)
				break;

			parser.nextToken();

			// Numeric keys are parsed from text: toid, status, gamount, payway and service as int,
			// gvolume and rpayPrice as double, so "12.5" works for gvolume but throws for gamount.
			if (skeylist.equals("toid"))
			{
				sTransportTaskDetailInfo.setToid(Integer.parseInt(parser.getText()));
			}
			else if (skeylist.equals("day"))
			{
				sTransportTaskDetailInfo.setDay(parser.getText());
			}
			else if (skeylist.equals("status"))
			{
				sTransportTaskDetailInfo.setToStatus(Integer.parseInt(parser.getText()));
			}
			else if (skeylist.equals("rpoi"))
			{
				sTransportTaskDetailInfo.setRpoi(parser.getText());
			}
			else if (skeylist.equals("raddrTitle"))
			{
				sTransportTaskDetailInfo.setRaddrTitle(parser.getText());
			}
			else if (skeylist.equals("raddress"))
			{
				sTransportTaskDetailInfo.setRaddress(parser.getText());
			}
			else if (skeylist.equals("receiver"))
			{
				sTransportTaskDetailInfo.setReceiver(parser.getText());
			}
			else if (skeylist.equals("rmobile"))
			{
				sTransportTaskDetailInfo.setRmobile(parser.getText());
			}
			else if (skeylist.equals("descs"))
			{
				sTransportTaskDetailInfo.setDescs(parser.getText());
			}
			else if (skeylist.equals("gvolume"))
			{
				sTransportTaskDetailInfo.setGvolume(Double.parseDouble(parser.getText()));
			}
			else if (skeylist.equals("gsize"))
			{
				sTransportTaskDetailInfo.setGsize(parser.getText());
			}
			else if (skeylist.equals("gamount"))
			{
				sTransportTaskDetailInfo.setGamount(Integer.parseInt(parser.getText()));
			}
			else if (skeylist.equals("payway"))
			{
				sTransportTaskDetailInfo.setPayway(Integer.parseInt(parser.getText()));
			}
			else if (skeylist.equals("rpayPrice"))
			{
				sTransportTaskDetailInfo.setRpayPrice(Double.parseDouble(parser.getText()));
			}
			else if (skeylist.equals("service"))
			{
				sTransportTaskDetailInfo.setService(Integer.parseInt(parser.getText()));
			}
		}

		return sTransportTaskDetailInfo;
	}
}
