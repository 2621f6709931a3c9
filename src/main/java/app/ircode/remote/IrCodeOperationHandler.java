/*
 * Answers IR code requests with JSON text, acting as a NetworkIRCodeCallback that dispatches on an
 * action name compared without regard to case. Each request's param is a JSON object. Its did must
 * resolve to a direct child of the SDK IR code directory, except in the AC bind action, which only
 * checks that did is present. The handler then calls IrCodeService or the BLLet controller and
 * builds a reply that carries a status. The file at queryIRCodePath()/did is shared state:
 * irCodeListQuery writes its reply there, irCodeQuery reads it instead of querying the service,
 * and a successful create, update or delete removes it. For air conditioners, acStatus downloads
 * the code file when it is absent, and acIrCodeQuery then chooses between the RMAC script at
 * did.script and the IRDA file at did.
 */
package app.ircode.remote;

import android.text.TextUtils;

import cn.com.broadlink.base.BLBaseResult;
import cn.com.broadlink.base.BLCommonTools;
import cn.com.broadlink.base.BLFileUtils;
import cn.com.broadlink.base.fastjson.BLJSON;
import cn.com.broadlink.blirdaconlib.BLIrdaConState;
import cn.com.broadlink.ircode.result.BLDownLoadIRCodeResult;
import cn.com.broadlink.ircode.result.BLIrdaConDataResult;
import cn.com.broadlink.ircode.result.BLIrdaConProductResult;
import cn.com.broadlink.ircode.result.BLQueryGroupIRCodeInfo;
import cn.com.broadlink.ircode.result.BLQueryGroupIRCodeInfoResult;
import cn.com.broadlink.networkapi.NetworkIRCodeCallback;
import cn.com.broadlink.sdk.BLLet;
import cn.com.broadlink.sdk.param.controller.BLQueryIRCodeParams;
import cn.com.broadlink.sdk.result.controller.BLIRCodeDataResult;
import cn.com.broadlink.sdk.result.controller.BLIRCodeInfoResult;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Both entry points return null when action or param is null, when the service lacks login or
 * device info, or when the action is unknown. Otherwise they return JSON text whose status is 0 on
 * success, -3002 for missing or rejected input, -3001 when parsing fails, or a status passed
 * through from the service or SDK.
 */
public class IrCodeOperationHandler implements NetworkIRCodeCallback
{
	/**
	 * Supplies the remote operations, and also the login and device info whose absence makes every
	 * action return null.
	 */
	private final IrCodeService mIrCodeService;

	/**
	 * The handler reads the service's mLoginInfo and mDeviceInfo fields on each call, so they can
	 * be filled in after construction.
	 */
	public IrCodeOperationHandler(IrCodeService service)
	{
		mIrCodeService = service;
	}

	/**
	 * Resolves did against the IR code directory and accepts it only if its canonical parent is
	 * that directory itself. For example, "abc" gives base/abc, whose parent is base, so the
	 * result is true. "x/abc" has parent base/x and "../abc" resolves outside the directory, so
	 * both give false. Any IOException while resolving counts as a rejection.
	 */
	private static boolean isInIrCodeDir(String did)
	{
		try
		{
			File base = new File(BLLet.Controller.queryIRCodePath() + File.separator).getCanonicalFile();
			File target = new File(BLLet.Controller.queryIRCodePath() + File.separator + did).getCanonicalFile();
			return base.equals(target.getParentFile());
		} catch (IOException e)
		{
			return false;
		}
	}

	/**
	 * 处理红外码相关操作
	 *
	 * @param action 执行的操作
	 * @param param  传递的操作数据
	 * @return 需要返回终端的操作结果
	 */
	@Override
	public String irCodeOperation(String action, String param)
	{
		if (action == null || param == null)
		{
			BLCommonTools.error("irCodeOperation input action or param is null");
			return null;
		}

        // Login state is read from the service's fields at call time. This check runs before the
        // action is matched, so an unknown action also returns null here without logging the
        // unsupported-action message.
        if (mIrCodeService.mLoginInfo == null || mIrCodeService.mDeviceInfo == null)
        {
            BLCommonTools.error("irCodeOperation not login");
            return null;
        }

		// Fetches the group's IR entries from the service and returns them as irDataList, with the
		// parsed codeDesc as irInfo. The exact reply text is also cached on disk for irCodeQuery.
		if (action.equalsIgnoreCase("irCodeListQuery"))
		{
            JSONObject json = new JSONObject();
            try
            {
                JSONObject args = new JSONObject(param);
                String did = args.optString("did", null);
                // The short-circuit keeps isInIrCodeDir from being called with null. A did that is
                // missing or resolves outside the directory gets -3002.
                if (did == null || !isInIrCodeDir(did))
                {
                    BLCommonTools.error("queryAcStatus did is null");
                    json.put("status", -3002);
                    return json.toString();
                }

                // A failed query passes the service's status straight through to the reply.
                BLQueryGroupIRCodeInfoResult queryResult = mIrCodeService.queryGroupIrCodeInfo(did);
                if (!queryResult.succeed())
                {
                    BLCommonTools.error("queryGroupIRCodeInfo result is failed");
                    json.put("status", queryResult.getStatus());
                    return json.toString();
                }

                // Each entry becomes one object with seven fields, kept in list order. An empty
                // list gives an empty irDataList with status 0.
                ArrayList<BLQueryGroupIRCodeInfo.BLIRDataInfo> irDataInfoArrayList = queryResult.getInfo().getIrData();
                JSONArray irDataInfoArry = new JSONArray();
                for (BLQueryGroupIRCodeInfo.BLIRDataInfo dataInfo : irDataInfoArrayList)
                {
                    JSONObject infoJson = new JSONObject();
                    infoJson.put("code", dataInfo.getCode());
                    infoJson.put("function", dataInfo.getFunction());
                    infoJson.put("extend", dataInfo.getExtend());
                    infoJson.put("type", dataInfo.getType());
                    infoJson.put("name", dataInfo.getName());
                    infoJson.put("orderIndex", dataInfo.getOrderIndex());
                    infoJson.put("icon", dataInfo.getIcon());
                    irDataInfoArry.put(infoJson);
                }

                json.put("status", 0);
                json.put("irDataList", irDataInfoArry);
                // When codeDesc is not empty it must be a JSON object string. Otherwise new
                // JSONObject throws, the reply becomes -3001 and nothing is cached.
                String codeDesc = queryResult.getInfo().getCodeDesc();
                if (!TextUtils.isEmpty(codeDesc))
                    json.put("irInfo", new JSONObject(codeDesc));

                String jsonString = json.toString();
                // 存储该did 原始数据到存储空间
                String path = BLLet.Controller.queryIRCodePath() + File.separator + did;
                File jsonFile = new File(path);
                // Deleting and then recreating the file starts the cache empty before the new
                // bytes are saved.
                if (jsonFile.exists())
                    jsonFile.delete();
                jsonFile.createNewFile();
                // String.getBytes uses the default charset, and irCodeQuery decodes with new
                // String(byte[]) under the same default.
                BLFileUtils.saveBytesToFile(jsonString.getBytes(), jsonFile);
                return jsonString;
            } catch (JSONException e)
            {
                BLCommonTools.handleError(e);
            } catch (Exception e)
            {
                BLCommonTools.handleError(e);
            }
            return "{\"status\": -3001}";
		}else if (action.equalsIgnoreCase("irCodeCreate"))
        {
            JSONObject json = new JSONObject();
            try
            {
                JSONObject args = new JSONObject(param);
                String did = args.optString("did", null);
                if (did == null || !isInIrCodeDir(did))
                {
                    BLCommonTools.error("createIRCodeList did is null");
                    json.put("status", -3002);
                    return json.toString();
                }

                JSONArray irdaArray = args.optJSONArray("irDataList");
                if (irdaArray == null)
                {
                    BLCommonTools.error("createIRCodeList irdaArray is null");
                    json.put("status", -3002);
                    return json.toString();
                }

                JSONObject irInfoObj = args.optJSONObject("irInfo");
                if (irInfoObj == null)
                {
                    BLCommonTools.error("createIRCodeList irInfo is null");
                    json.put("status", -3002);
                    return json.toString();
                }

                BLQueryGroupIRCodeInfo mReqModel = new BLQueryGroupIRCodeInfo();
                mReqModel.setEndpointId(did);
                mReqModel.setCodeDesc(irInfoObj.toString());
                if (irdaArray.length() > 0)
                {
                    for (int i = 0; i < irdaArray.length(); i++)
                    {
                        // getJSONObject throws when an element is not an object, which ends the
                        // whole request with -3001 before anything is sent.
                        JSONObject irdaJson = irdaArray.getJSONObject(i);

                        BLQueryGroupIRCodeInfo.BLIRDataInfo dataInfo = mReqModel.new BLIRDataInfo();
                        // Missing string fields stay null and a missing type or orderIndex becomes
                        // 0, so partial entries are still sent.
                        dataInfo.setCode(irdaJson.optString("code", null));
                        dataInfo.setFunction(irdaJson.optString("function", null));
                        dataInfo.setIcon(irdaJson.optString("icon", null));
                        dataInfo.setName(irdaJson.optString("name", null));
                        dataInfo.setExtend(irdaJson.optString("extend", null));
                        dataInfo.setType(irdaJson.optInt("type", 0));
                        dataInfo.setOrderIndex(irdaJson.optInt("orderIndex", 0));
                        mReqModel.getIrData().add(dataInfo);
                    }
                }
                BLBaseResult result = mIrCodeService.bindIrCode(mReqModel);
                int status = result.getStatus();
                // Only a zero status deletes the cached list, so irCodeQuery then asks the service
                // instead of reading old entries. On failure the old cache is kept.
                if (status == 0)
                {
                    // 删除本地存储文件
                    String path = BLLet.Controller.queryIRCodePath() + File.separator + did;
                    File jsonFile = new File(path);
                    if (jsonFile.exists())
                        jsonFile.delete();
                }
                json.put("status", status);
                return json.toString();
            } catch (JSONException e)
            {
                BLCommonTools.handleError(e);
            }
            return "{\"status\": -3001}";
        } else if (action.equalsIgnoreCase("irCodeUpdate"))
        {
            JSONObject json = new JSONObject();
            try
            {
                JSONObject args = new JSONObject(param);
                String did = args.optString("did", null);
                if (did == null || !isInIrCodeDir(did))
                {
                    BLCommonTools.error("updateIRCodeFunction did is null");
                    json.put("status", -3002);
                    return json.toString();
                }

                JSONArray irdaArray = args.optJSONArray("irDataList");
                if (irdaArray == null)
                {
                    BLCommonTools.error("createIRCodeList irdaArray is null");
                    json.put("status", -3002);
                    return json.toString();
                }

                BLQueryGroupIRCodeInfo mReqModel = new BLQueryGroupIRCodeInfo();
                mReqModel.setEndpointId(did);
                if (irdaArray.length() > 0)
                {
                    for (int i = 0; i < irdaArray.length(); i++)
                    {
                        JSONObject irdaJson = irdaArray.getJSONObject(i);

                        BLQueryGroupIRCodeInfo.BLIRDataInfo dataInfo = mReqModel.new BLIRDataInfo();
                        dataInfo.setCode(irdaJson.optString("code", null));
                        dataInfo.setFunction(irdaJson.optString("function", null));
                        dataInfo.setIcon(irdaJson.optString("icon", null));
                        dataInfo.setName(irdaJson.optString("name", null));
                        dataInfo.setExtend(irdaJson.optString("extend", null));
                        dataInfo.setType(irdaJson.optInt("type", 0));
                        dataInfo.setOrderIndex(irdaJson.optInt("orderIndex", 0));
                        mReqModel.getIrData().add(dataInfo);
                    }
                }
                BLBaseResult result = mIrCodeService.updateIrCodeFunctions(mReqModel);
                int status = result.getStatus();
                // As in create, a zero status removes the cached list file.
                if (status == 0)
                {
                    // 删除本地存储文件
                    String path = BLLet.Controller.queryIRCodePath() + File.separator + did;
                    File jsonFile = new File(path);
                    if (jsonFile.exists())
                        jsonFile.delete();
                }
                json.put("status", status);
                return json.toString();
            } catch (JSONException e)
            {
                BLCommonTools.handleError(e);
            }
            return "{\"status\": -3001}";
        } else if (action.equalsIgnoreCase("irCodeListDelete"))
        {
            JSONObject json = new JSONObject();
            try
            {
                JSONObject args = new JSONObject(param);
                String did = args.optString("did", null);
                if (did == null || !isInIrCodeDir(did))
                {
                    BLCommonTools.error("delIRCodeList did is null");
                    json.put("status", -3002);
                    return json.toString();
                }

                JSONArray irdaFunctionArray = args.optJSONArray("functionList");
                if (irdaFunctionArray == null)
                {
                    BLCommonTools.error("delIRCodeList functionList is null");
                    json.put("status", -3002);
                    return json.toString();
                }

                ArrayList<String> functionList = new ArrayList<String>();
                for (int i = 0; i < irdaFunctionArray.length(); i++)
                {
                    String function = irdaFunctionArray.getString(i);
                    functionList.add(function);
                }
                BLBaseResult result = mIrCodeService.deleteIrCodeFunctions(did, functionList);
                int status = result.getStatus();
                // Success again drops the cache file, so the next lookup goes to the service.
                if (status == 0)
                {
                    // 删除本地存储文件
                    String path = BLLet.Controller.queryIRCodePath() + File.separator + did;
                    File jsonFile = new File(path);
                    if (jsonFile.exists())
                        jsonFile.delete();
                }
                json.put("status", status);
                return json.toString();
            } catch (JSONException e)
            {
                BLCommonTools.handleError(e);
            }
            return "{\"status\": -3001}";
        } else if (action.equalsIgnoreCase("irCodeQuery"))
        {
            JSONObject json = new JSONObject();
            try
            {
                JSONObject args = new JSONObject(param);
                String did = args.optString("did", null);
                if (did == null || !isInIrCodeDir(did))
                {
                    BLCommonTools.error("queryIRCodeFunction did is null");
                    json.put("status", -3002);
                    return json.toString();
                }

                String function = args.optString("function", null);
                if (function == null)
                {
                    BLCommonTools.error("queryIRCodeFunction function is null");
                    json.put("status", -3002);
                    return json.toString();
                }

                String path = BLLet.Controller.queryIRCodePath() + File.separator + did;
                File jsonFile = new File(path);
                // The cache file decides the source. When it is absent the fresh result is used
                // but not written back, so repeated calls keep querying the service until
                // irCodeListQuery runs.
                if (!jsonFile.exists())
                {
                    BLQueryGroupIRCodeInfoResult queryResult = mIrCodeService.queryGroupIrCodeInfo(did);
                    if (!queryResult.succeed())
                    {
                        BLCommonTools.error("queryIRCodeFunction result is failed");
                        json.put("status", queryResult.getStatus());
                        return json.toString();
                    }

                    ArrayList<BLQueryGroupIRCodeInfo.BLIRDataInfo> irDataInfoArrayList = queryResult.getInfo().getIrData();
                    // -3007 is set first and overwritten only on a match, so an empty list or a
                    // miss leaves it in place.
                    json.put("status", -3007);
                    for (BLQueryGroupIRCodeInfo.BLIRDataInfo dataInfo : irDataInfoArrayList)
                    {
                        // Matching ignores case and stops at the first hit. For example, "power"
                        // matches an entry named "POWER", and later entries with the same function
                        // are never read.
                        if (function.equalsIgnoreCase(dataInfo.getFunction()))
                        {
                            json.put("status", 0);
                            json.put("irData", dataInfo.getCode());
                            break;
                        }
                    }
                } else
                {
                    // The cache holds the whole irCodeListQuery reply, so the entries are taken
                    // from its irDataList. A cache file that is not valid JSON makes parsing
                    // throw, and the reply is -3001.
                    byte[] jsonBuffer = BLFileUtils.readFileBytes(jsonFile);
                    String jsonString = new String(jsonBuffer);
                    JSONObject irdaJson = new JSONObject(jsonString);
                    JSONArray irdaArray = irdaJson.optJSONArray("irDataList");
                    json.put("status", -3007);
                    if (irdaArray != null && irdaArray.length() > 0)
                    {
                        for (int i = 0; i < irdaArray.length(); i++)
                        {
                            JSONObject infoJson = irdaArray.getJSONObject(i);
                            String functionType = infoJson.optString("function", null);
                            String irCode = infoJson.optString("code", null);
                            // equalsIgnoreCase(null) is false, so cached entries without a
                            // function are skipped.
                            if (function.equalsIgnoreCase(functionType))
                            {
                                json.put("status", 0);
                                json.put("irData", irCode);
                                break;
                            }
                        }
                    }
                }
                return json.toString();
            } catch (JSONException e)
            {
                BLCommonTools.handleError(e);
            }
            return "{\"status\": -3001}";
        }

		// Reached only when no action matched, because every path in each branch returns.
		BLCommonTools.error("Not support action: " + action);
		return null;
	}

	/**
	 * 处理空调码相关操作
	 *
	 * @param action 执行的操作
	 * @param param  传递的操作数据
	 * @return 需要返回终端的操作结果
	 */
	@Override
	public String acIRCodeOperation(String action, String param)
	{
		if (action == null || param == null)
		{
			BLCommonTools.error("acIRCodeOperation input action or param is null");
			return null;
		}

		// The same login gate as irCodeOperation, applied before any action is matched.
		if (mIrCodeService.mLoginInfo == null || mIrCodeService.mDeviceInfo == null)
		{
			BLCommonTools.error("acIRCodeOperation not login");
			return null;
		}

		// Describes an air conditioner's capabilities. It reads the group's codeDesc, finds or
		// downloads the code file named by its codeUrl, then asks the IRDA or RMAC library for the
		// temperature range and option lists. Error replies are a serialized BLBaseResult, while
		// success returns the parsed codeDesc object with the capability fields added.
		if (action.equalsIgnoreCase("acStatus"))
		{
			// Filled only on error paths; the success reply is built from codeDesc instead.
			BLBaseResult result = new BLBaseResult();
			try
			{
				String did = new JSONObject(param).optString("did", null);
				if (did == null || !isInIrCodeDir(did))
				{
					BLCommonTools.error("queryAcStatus did is null");
					result.setStatus(-3002);
					result.setMsg("queryAcStatus did is null");
					return BLJSON.toJSONString(result);
				}

				BLQueryGroupIRCodeInfoResult queryResult = mIrCodeService.queryGroupIrCodeInfo(did);
				if (!queryResult.succeed())
				{
					BLCommonTools.error("queryGroupIRCodeInfo result is failed");
					result.setStatus(queryResult.getStatus());
					result.setMsg(queryResult.getMsg());
					return BLJSON.toJSONString(result);
				}

				// This branch checks for missing info and codeDesc and answers -3001 rather than
				// dereferencing them.
				if (queryResult.getInfo() == null)
				{
					BLCommonTools.error("queryGroupIRCodeInfo result data is null");
					result.setStatus(-3001);
					result.setMsg("queryGroupIRCodeInfo result data is null");
					return BLJSON.toJSONString(result);
				}

				String codeDesc = queryResult.getInfo().getCodeDesc();
				if (codeDesc == null)
				{
					BLCommonTools.error("queryGroupIRCodeInfo CodeDesc is null");
					result.setStatus(-3001);
					result.setMsg("queryGroupIRCodeInfo CodeDesc is null");
					return BLJSON.toJSONString(result);
				}

				// json starts as the stored codeDesc, so every key it holds, codeUrl included, is
				// echoed in the success reply next to the added fields. A codeDesc that is not a
				// JSON object throws and gives -3001 with the parser's message.
				JSONObject json = new JSONObject(codeDesc);
				String codeUrl = json.optString("codeUrl", null);
				if (codeUrl == null)
				{
					BLCommonTools.error("queryAcStatus codeUrl is null");
					result.setStatus(-3001);
					result.setMsg("queryGroupIRCodeInfo codeUrl is null");
					return BLJSON.toJSONString(result);
				}

				// fileKey and mtag are both derived from codeUrl by BLFileUtils, and mtag selects
				// the format for the rest of this branch.
				String fileKey = BLFileUtils.getFileKeyByUrlNew(codeUrl);
				String mtag = BLFileUtils.getMtagByUrlNew(codeUrl);
				// The expected local file is did for IRDA codes, or did.script when mtag is xz. A
				// download happens only if that file is missing.
				String codePath = BLLet.Controller.queryIRCodePath() + File.separator + did;
				// "xz" 标记的码为 RMAC 脚本
				if (mtag.equalsIgnoreCase("xz"))
					codePath = BLLet.Controller.queryIRCodePath() + File.separator + did + ".script";

				if (!new File(codePath).exists())
				{
					String savePath = BLLet.Controller.queryIRCodePath() + File.separator + did;
					// The download always targets base/did. Afterwards codePath takes the path the
					// result reports, so later steps read whatever file the download actually
					// produced.
					BLDownLoadIRCodeResult downloadResult = mIrCodeService.downloadIrCodeScript(codeUrl, savePath, fileKey);
					if (!downloadResult.succeed())
					{
						BLCommonTools.error("downloadIRCodeScript failed: " + downloadResult.getMsg());
						result.setStatus(downloadResult.getStatus());
						result.setMsg("downloadIRCodeScript failed: " + downloadResult.getMsg());
						// When the download fails, any file left at savePath is removed before the
						// error is returned.
						File saveFile = new File(savePath);
						if (saveFile.exists())
							saveFile.delete();
						return BLJSON.toJSONString(result);
					}
					BLCommonTools.debug("downloadIRCodeScript success: " + downloadResult.getSavePath());
					codePath = downloadResult.getSavePath();
				}

				if (!mtag.equalsIgnoreCase("xz"))
				{
					// IRDA
					BLIrdaConProductResult productResult = mIrCodeService.queryIrdaConProduct(codePath);
					if (!productResult.succeed())
					{
						BLCommonTools.error("queryACIRCodeInfomation failed: " + productResult.getMsg());
						result.setStatus(productResult.getStatus());
						result.setMsg("queryACIRCodeInfomation failed: " + productResult.getMsg());
						return BLJSON.toJSONString(result);
					}

					// Temperatures come straight from the IRDA product info with no defaults,
					// unlike the RMAC branch.
					int minTemp = productResult.getIrdaInfo().min_temperature;
					int maxTemp = productResult.getIrdaInfo().max_temperature;
					json.put("status", 0);
					json.put("minTemp", minTemp);
					json.put("maxTemp", maxTemp);

					// pwr is stored inside the loop, so it appears only when the status array has
					// at least one element. Every status value is copied with no zero cut-off.
					JSONArray pwrArray = new JSONArray();
					for (int i = 0; i < productResult.getIrdaInfo().status.length; i++)
					{
						pwrArray.put(productResult.getIrdaInfo().status[i]);
						json.put("pwr", pwrArray);
					}

					// 列表以第一个之后的 0 结束
					JSONArray modeArray = new JSONArray();
					// For example, mode {0, 2, 3, 0, 0} gives [0, 2, 3]: index 0 is kept even when
					// it is zero, and the first later zero ends the list. Wind speed and wind
					// direction below follow the same rule.
					for (int i = 0; i < productResult.getIrdaInfo().mode.length; i++)
					{
						int value = productResult.getIrdaInfo().mode[i];
						if (i != 0 && value == 0)
							break;
						modeArray.put(value);
					}
					json.put("mode", modeArray);

					JSONArray speedArray = new JSONArray();
					for (int i = 0; i < productResult.getIrdaInfo().windspeed.length; i++)
					{
						int value = productResult.getIrdaInfo().windspeed[i];
						if (i != 0 && value == 0)
							break;
						speedArray.put(value);
					}
					json.put("wind_speed", speedArray);

					JSONArray directArray = new JSONArray();
					for (int i = 0; i < productResult.getIrdaInfo().windirect.length; i++)
					{
						int value = productResult.getIrdaInfo().windirect[i];
						if (i != 0 && value == 0)
							break;
						directArray.put(productResult.getIrdaInfo().windirect[i]);
					}
					json.put("wdirect", directArray);
				} else
				{
					// RMAC
					BLIRCodeInfoResult infoResult = BLLet.Controller.queryRMACIRCodeInfomation(codePath);
					if (!infoResult.succeed())
					{
						BLCommonTools.error("queryACIRCodeInfomation failed: " + infoResult.getMsg());
						result.setStatus(infoResult.getStatus());
						result.setMsg("queryACIRCodeInfomation failed: " + infoResult.getMsg());
						return BLJSON.toJSONString(result);
					}

					json.put("status", 0);
					JSONObject infoJson = new JSONObject(infoResult.getInfomation());
					// A missing temp_min or temp_max defaults to 16 or 32.
					int minTemp = infoJson.optInt("temp_min", 16);
					int maxTemp = infoJson.optInt("temp_max", 32);
					json.put("minTemp", minTemp);
					json.put("maxTemp", maxTemp);
					// optJSONArray gives null for absent keys, and put with a null value removes
					// the mapping. So options the script lacks are left out of the reply, even if
					// codeDesc had a key of that name.
					json.put("pwr", infoJson.optJSONArray("status"));
					json.put("mode", infoJson.optJSONArray("mode"));
					json.put("wind_speed", infoJson.optJSONArray("speed"));
					// up_down_direct takes precedence, and direct is the fallback for scripts that
					// lack it.
					if (infoJson.optJSONArray("up_down_direct") != null)
						json.put("wdirect", infoJson.optJSONArray("up_down_direct"));
					else
						json.put("wdirect", infoJson.optJSONArray("direct"));
					json.put("left_right_direct", infoJson.optJSONArray("left_right_direct"));
					json.put("anion", infoJson.optJSONArray("anion"));
					json.put("sleep", infoJson.optJSONArray("sleep"));
					json.put("quick_cool", infoJson.optJSONArray("quick_cool"));
					json.put("quick_heat", infoJson.optJSONArray("quick_heat"));
					json.put("assist_heat", infoJson.optJSONArray("assist_heat"));
					json.put("mute", infoJson.optJSONArray("mute"));
					json.put("child_lock", infoJson.optJSONArray("child_lock"));
					json.put("eco", infoJson.optJSONArray("eco"));
					json.put("screen", infoJson.optJSONArray("screen"));
				}
				return json.toString();
			} catch (JSONException e)
			{
				BLCommonTools.handleError(e);
				result.setStatus(-3001);
				result.setMsg(e.getMessage());
				return BLJSON.toJSONString(result);
			}
		} else if (action.equalsIgnoreCase("acIrCodeQuery"))
		{
			JSONObject json = new JSONObject();
			try
			{
				JSONObject args = new JSONObject(param);
				String did = args.optString("did", null);
				if (did == null || !isInIrCodeDir(did))
				{
					BLCommonTools.error("queryAcStatus did is null");
					json.put("status", -3002);
					return json.toString();
				}

				Boolean bSucc = false;
				String scriptPath = BLLet.Controller.queryIRCodePath() + File.separator + did + ".script";
				String irdaPath = BLLet.Controller.queryIRCodePath() + File.separator + did;
				File scriptFile = new File(scriptPath);
				File irdaFile = new File(irdaPath);

				// The script file is checked first, so RMAC wins when both files exist.
				if (scriptFile.exists())
					bSucc = true;
				else if (!irdaFile.exists())
				{
					json.put("status", -3113);
					return json.toString();
				}

				if (bSucc)
				{
					// RMAC
					int key = args.optInt("key", 0);
					// Absent fields default to 0, except temp, which defaults to 26.
					int power = args.optInt("power", 0);
					int temperature = args.optInt("temp", 26);
					int mode = args.optInt("mode", 0);
					int wind_speed = args.optInt("wind_speed", 0);
					int direct = args.optInt("wdirect", 0);
					int left_right_direct = args.optInt("left_right_direct", 0);
					int anion = args.optInt("anion", 0);
					int sleep = args.optInt("sleep", 0);
					int quick_cool = args.optInt("quick_cool", 0);
					int quick_heat = args.optInt("quick_heat", 0);
					int assist_heat = args.optInt("assist_heat", 0);
					int mute = args.optInt("mute", 0);
					int child_lock = args.optInt("child_lock", 0);
					int eco = args.optInt("eco", 0);
					int screen = args.optInt("screen", 0);

					// Every parsed field is passed on; power maps to setState and wdirect to
					// setDirect.
					BLQueryIRCodeParams acInfo = new BLQueryIRCodeParams();
					acInfo.setKey(key);
					acInfo.setState(power);
					acInfo.setMode(mode);
					acInfo.setTemperature(temperature);
					acInfo.setSpeed(wind_speed);
					acInfo.setDirect(direct);
					acInfo.setLeft_right_direct(left_right_direct);
					acInfo.setAnion(anion);
					acInfo.setSleep(sleep);
					acInfo.setQuick_cool(quick_cool);
					acInfo.setQuick_heat(quick_heat);
					acInfo.setAssist_heat(assist_heat);
					acInfo.setMute(mute);
					acInfo.setChild_lock(child_lock);
					acInfo.setEco(eco);
					acInfo.setScreen(screen);

					// The library's status is passed through, and irData is added only on success.
					BLIRCodeDataResult ret = BLLet.Controller.queryRMACIRCodeData(scriptPath, acInfo);
					json.put("status", ret.getStatus());
					if (ret.succeed())
						json.put("irData", ret.getIrcode());
				} else
				{
					// IRDA
					int key = args.optInt("key", 0);
					// The IRDA path uses only key, power, temp, mode, wind_speed and wdirect; the
					// extra RMAC options in the request are ignored.
					int power = args.optInt("power", 0);
					int temperature = args.optInt("temp", 26);
					int mode = args.optInt("mode", 0);
					int wind_speed = args.optInt("wind_speed", 0);
					int direct = args.optInt("wdirect", 0);
					// The state fields are assigned directly, while key goes to the service call
					// separately.
					BLIrdaConState state = new BLIrdaConState();
					state.status = power;
					state.mode = mode;
					state.temperature = temperature;
					state.wind_speed = wind_speed;
					state.wind_direct = direct;

					// The IRDA data is read from the plain did file, and the service's status is
					// passed through as in the RMAC case.
					BLIrdaConDataResult ret = mIrCodeService.queryIrdaIrCodeData(irdaPath, key, state);
					json.put("status", ret.getStatus());
					if (ret.succeed())
						json.put("irData", ret.getIrcode());
				}

				return json.toString();
			} catch (JSONException e)
			{
				BLCommonTools.handleError(e);
			}
			return "{\"status\": -3001}";
		} else if (action.equalsIgnoreCase("acIrCodeBind"))
		{
			JSONObject json = new JSONObject();
			try
			{
				JSONObject args = new JSONObject(param);
				String did = args.optString("did", null);
				if (did == null)
				{
					BLCommonTools.error("bindAcIRCode did is null");
					json.put("status", -3002);
					return json.toString();
				}

				BLQueryGroupIRCodeInfo mReqModel = new BLQueryGroupIRCodeInfo();
				mReqModel.setEndpointId(did);
				mReqModel.setCodeDesc(param);
				BLBaseResult result = mIrCodeService.bindIrCode(mReqModel);
				// The bind status is returned as it is, and no cached file is touched.
				json.put("status", result.getStatus());
				return json.toString();
			} catch (JSONException e)
			{
				BLCommonTools.handleError(e);
			}
			return "{\"status\": -3001}";
		} else
		{
			// Unknown AC actions are logged and return null, as in irCodeOperation.
			BLCommonTools.error("Not support action: " + action);
			return null;
		}
	}
}
