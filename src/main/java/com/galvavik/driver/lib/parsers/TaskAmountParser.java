/*
 * Reads a reply carrying status, msg, an optional newVersion object and a result object of task
 * counts into one TaskAmount. parseInner dispatches on mType, set to TASKAMOUNT by the
 * constructor, to getTaskAmount, which walks the top-level fields one by one. Result is read
 * whatever the status, and state stays -1 only if no status field arrives.
 */
package com.galvavik.driver.lib.parsers;

import com.galvavik.driver.lib.entity.TaskAmount;
import com.galvavik.driver.lib.exception.GalvavikErrorException;
import com.galvavik.driver.lib.exception.GalvavikParseException;

import java.io.IOException;
import java.util.ArrayList;

import org.codehaus.jackson.JsonParser;
import org.codehaus.jackson.JsonToken;

public class TaskAmountParser extends AbstractParser<TaskAmount> {
    private static final String TAG = TaskAmountParser.class.getName();

    public static final int TASKAMOUNT = 1 ;

    public TaskAmountParser() {
       mType = TASKAMOUNT;
    }


    /**
     * 子类解析此方法
     * @param parser the JSON parser
     * @return GalvavikType
     * @throws IOException
     * @throws GalvavikErrorException
     * @throws GalvavikParseException
     */
    @Override
    protected TaskAmount parseInner(JsonParser parser) throws IOException,
            GalvavikErrorException, GalvavikParseException {

        TaskAmount resultData  = null ;
        switch (mType) {
            case TASKAMOUNT:
            	resultData = getTaskAmount(parser);
                break;
            default:
                break;
        }
        return resultData;
    }

    private TaskAmount getTaskAmount(JsonParser parser) throws IOException, GalvavikParseException, GalvavikErrorException {
        TaskAmount  taskamountData;
        taskamountData = new TaskAmount();
        taskamountData.setState(-1);
        // Consumes one token ahead of the loop so each nextToken there lands on a top-level field
        // name.
        parser.nextToken();
        JsonToken stempDataToken;
        String skey,skeyData,tempData;
        ArrayList<String> desc;
        boolean sIsSkipData;
        while(parser.nextToken() != JsonToken.END_OBJECT){
            skey = parser.getCurrentName();
            if (skey == null){
                break;
            }
            parser.nextToken();
            if(skey.equals("status")){
            	taskamountData.setState(Integer.parseInt(parser.getText()));
            }
            else if (skey.equals("msg")) {
            	taskamountData.setMsg(parser.getText());
            }	
            else if(skey.equals("newVersion")){
            	// No nextToken separates name from value in this loop, so url and v are visited
            	// twice: getCurrentName gives the same key on the name token and on its value
            	// token, and the second call stores the value text.
            	while (parser.nextToken() != JsonToken.END_OBJECT) {
                    skey = parser.getCurrentName();
                    if (skey == null){
                        break;
                    }
                    if(skey.equals("url")){
                    	taskamountData.setUrl(parser.getText());
                    }
                    else if(skey.equals("v")){
                    	taskamountData.setV(parser.getText());
                    }
                    else if(skey.equals("desc")){
                    	desc = new ArrayList<String>();
                    	// Moves onto the array's start token; the loop then collects each
                    	// element's text until END_ARRAY, so ["a","b"] becomes a two-element
                    	// String array and [] an empty one.
                    	parser.nextToken();
                    	while (parser.nextToken() != JsonToken.END_ARRAY){
                    		tempData = parser.getText();
                    		desc.add(tempData);
                    	}
                    	taskamountData.setDesc(desc.toArray(new String[0]));
                    }
            	}
            }
            else if (skey.equals("result")) {
                // Read regardless of state; unknown keys with object or array values are skipped
                // so the loop stays on field names.
                while (parser.nextToken() != JsonToken.END_OBJECT) {
                    sIsSkipData = false;
                    skeyData = parser.getCurrentName();
                    if (skeyData == null){
                        break;
                    }
                    stempDataToken = parser.nextToken();
                    if ((stempDataToken == JsonToken.START_ARRAY)||(stempDataToken == JsonToken.START_OBJECT)) {
                        //属性不识别时需跳过children
                        sIsSkipData = true;
                    }
                    if(skeyData.equals("todo")){
                    	taskamountData.setTodo(Integer.parseInt(parser.getText()));
                    }
                    else if(skeyData.equals("doing")){
                    	taskamountData.setDoing(Integer.parseInt(parser.getText()));
                    }
                    else if (skeyData.equals("done")) {
                    	taskamountData.setDone(Integer.parseInt(parser.getText()));
                    }
                    else{
                        if(sIsSkipData){
                            // skipChildren jumps to the matching end of a nested object or array
                            // under an unknown key; unknown scalar values need no skip.
                            parser.skipChildren();
                        }
                    }
                }
            }
        }
        return taskamountData;
    }
 
}
