/*
 * Serves the admin pages and JSON endpoints for control register records under
 * /admin/controlRegister. Page handlers build an OperateInfo with an operation key, a title, a
 * form view and a callback to the list. They put it in the model as an object and as JSON, copy
 * the model into ForeContext and return a view name. Data handlers read request parameters through
 * SpringmvcUtils and pass filter maps keyed by entity path, such as "controlRegister.name", to
 * IControlRegisterService. They answer with a DataStore, an OperateInfo or JSON text written
 * straight to the response. Before each handler, get preloads the record named by an id parameter,
 * which update binding relies on.
 */
package com.valdanix.ifs.web;

import com.google.common.collect.Lists;
import com.google.common.collect.Maps;
import com.valdanix.framework.bean.DataStore;
import com.valdanix.framework.bean.Operate;
import com.valdanix.framework.bean.OperateCallbackInfo;
import com.valdanix.framework.bean.OperateInfo;
import com.valdanix.framework.common.tree.ITreeService;
import com.valdanix.framework.core.orm.Page;
import com.valdanix.framework.core.orm.PageRequest;
import com.valdanix.framework.core.support.ForeContext;
import com.valdanix.framework.core.utils.mapper.JsonMapper;
import com.valdanix.framework.core.utils.web.springmvc.SpringmvcUtils;
import com.valdanix.framework.util.StringUtil;
import com.valdanix.ifs.dataaccess.service.IControlGroupService;
import com.valdanix.ifs.dataaccess.service.IControlRegisterService;
import com.valdanix.ifs.dataaccess.service.tree.ControlGroupTree;
import com.valdanix.ifs.dto.ControlRegisterDTO;
import com.valdanix.ifs.model.ControlGroup;
import com.valdanix.ifs.model.ControlRegister;

import java.io.IOException;
import java.io.PrintWriter;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Map;

import javax.annotation.Resource;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.commons.collections.CollectionUtils;
import org.apache.commons.lang3.StringUtils;
import org.apache.commons.lang3.math.NumberUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.propertyeditors.CustomDateEditor;
import org.springframework.stereotype.Controller;
import org.springframework.ui.Model;
import org.springframework.web.bind.WebDataBinder;
import org.springframework.web.bind.annotation.InitBinder;
import org.springframework.web.bind.annotation.ModelAttribute;
import org.springframework.web.bind.annotation.PathVariable;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestMethod;
import org.springframework.web.bind.annotation.RequestParam;
import org.springframework.web.bind.annotation.ResponseBody;
import org.springframework.web.servlet.ModelAndView;
import org.springframework.web.servlet.mvc.support.RedirectAttributes;

@Controller
@RequestMapping("/admin/controlRegister")
public class ControlRegisterController {
	private Logger logger = LoggerFactory.getLogger(ControlRegisterController.class);
	/**
	 * Titles for the add, update and view forms and for the callback that returns to the list.
	 */
	private final String LIST_TITLE = "控件注册列表";
	private final String LIST_ADD_TITLE = "添加控件注册";
	private final String LIST_UPDATE_TITLE = "修改控件注册";
	private final String LIST_VIEW_TITLE = "查看控件注册";


	/**
	 * REQUEST_LIST_URL is the request path of queryForm and serves as the callback target after an
	 * operation; the other four are view names returned by the handlers.
	 */
	private final String REQUEST_LIST_URL = "admin/controlRegister/query";
	private final String QUERY_LIST_URL = "admin/controlRegister/controlRegisterList";
	private final String ADD_PAGE_URL = "admin/controlRegister/controlRegisterAddForm";
	private final String UPDATE_PAGE_URL = "admin/controlRegister/controlRegisterUpdateForm";
	private final String VIEW_PAGE_URL = "admin/controlRegister/controlRegisterViewForm";

	@Resource
	private IControlRegisterService controlRegisterService;
	
	@Resource
	private IControlGroupService controlGroupService;

    @Resource
    private ITreeService treeService;

	/**
	 * Copies the model map into ForeContext before returning the list view name, as every page
	 * handler here does.
	 */
	@RequestMapping("query")
	public String queryForm(Model model) {
        Map<String, Object> data = model.asMap();
        ForeContext.setData(data);
		return QUERY_LIST_URL;
	}
	
	/**
	 * Answers whether a code or name value is free to use. param names the request parameter to
	 * read, and an empty value gives false. A match passes only when it is the single record whose
	 * id equals the id parameter, so editing record A with its own name passes while a clash with
	 * record B fails.
	 */
	@RequestMapping("checkForm/{param}")
	@ResponseBody
	public boolean checkForm(@PathVariable("param") String param) {
		String value = SpringmvcUtils.getParameter(param);
		String id = SpringmvcUtils.getParameter("id");
		if(StringUtils.isEmpty(value))
			return false;
		List<ControlRegister> list = null;
		Map<String, Object> filterMap = Maps.newHashMap();
		// For any param other than code or name no query runs, so list stays null and the method
		// returns true.
		if("code".equals(param)){
			filterMap.put("controlRegister.code", value);
			list = controlRegisterService.findListByCondition(filterMap, null);
		}else if("name".equals(param)){
			// A name check is limited to records with the same code when a code parameter is sent.
			String code = SpringmvcUtils.getParameter("code");
			if(StringUtils.isNotBlank(code))
				filterMap.put("controlRegister.code", code);
			filterMap.put("controlRegister.name", value);
			list = controlRegisterService.findListByCondition(filterMap, null);
		}
		// Example: if two records already match, the result is false even when one of them has the
		// given id, since the size must be exactly 1.
		if(CollectionUtils.isEmpty(list))
			return true;
		else if(StringUtils.isNotEmpty(id) && list.size() == 1 && list.get(0).getId().equals(id)){
			return true;
		}
		else
			return false;
	}


	@RequestMapping("pageList")
	@ResponseBody
	public DataStore<ControlRegisterDTO> pageList(HttpServletRequest request, HttpServletResponse response) {
		int page = NumberUtils.toInt(SpringmvcUtils.getParameter("page"), 1);
		int rows = NumberUtils.toInt(SpringmvcUtils.getParameter("rows"), 20);
		String name = SpringmvcUtils.getParameter("name");
		String controlGroupId = SpringmvcUtils.getParameter("controlGroupId");
		Map<String, Object> filterMap = Maps.newHashMap();
		if(StringUtils.isNotEmpty(name))
			filterMap.put("controlRegister.name", name);
		// A group id of -1 means no group filter, so records of all groups are listed.
		if(StringUtils.isNotEmpty(controlGroupId) && !controlGroupId.equals("-1")){
			filterMap.put("controlGroup.id", controlGroupId);
		}
		String sort = SpringmvcUtils.getParameter("sort");
		String order = SpringmvcUtils.getParameter("order");
		Map<String, String> sortMap = null;
		// Sorting applies only when both the sort column and its order are given; otherwise the
		// service receives a null sort map.
		if(StringUtils.isNotEmpty(sort) && StringUtils.isNotEmpty(order)){
			sortMap = Maps.newHashMap();
			sortMap.put(sort, order);
		}
		PageRequest pageReq = new PageRequest(page, rows, 0);
		Page<ControlRegister> pageResult = controlRegisterService.findPageByCondition(pageReq,filterMap, sortMap);
		DataStore<ControlRegisterDTO> ds = null;
		// A null page yields an empty DataStore. Otherwise each entity becomes a DTO, and the
		// total comes from the page's record count, not from the size of this page's list.
		if(null != pageResult){
			List<ControlRegister> list = pageResult.getResult();
			List<ControlRegisterDTO> dtos = Lists.newArrayList();
			for(ControlRegister entity : list){
				ControlRegisterDTO dto = new ControlRegisterDTO().transfer(entity);
				dtos.add(dto);
			}
			ds = new DataStore<ControlRegisterDTO>(pageResult.getTotalRecords(), dtos);
		}else{
			ds = new DataStore<ControlRegisterDTO>();
		}
		return ds;
	}

	@RequestMapping("add")
	public String addForm(Model model) {
		OperateInfo operateInfo = new OperateInfo(Operate.ADD.getKey(), LIST_ADD_TITLE, ADD_PAGE_URL);
		OperateCallbackInfo operateCallbackInfo = new OperateCallbackInfo(LIST_TITLE, REQUEST_LIST_URL,null);
		operateInfo.setOperateCallbackInfo(operateCallbackInfo);
	    JsonMapper newMapper = new JsonMapper();
	    String json = newMapper.toJson(operateInfo);
	    model.addAttribute("operateInfo", operateInfo);
	    model.addAttribute("operateInfoJson", json);
		// A group id passed to the add form is forwarded into the model for the add view; save
		// reads a parameter of the same name.
		String controlGroupId = SpringmvcUtils.getParameter("controlGroupId");
		if(StringUtils.isNotBlank(controlGroupId)){
			model.addAttribute("controlGroupId", controlGroupId);
		}
        Map<String, Object> data = model.asMap();
        ForeContext.setData(data);
		return ADD_PAGE_URL;
	}

	@RequestMapping(value = "save",method = RequestMethod.POST)
	@ResponseBody
	public OperateInfo save(ControlRegister controlRegister, RedirectAttributes redirectAttributes) {
		OperateInfo oi = new OperateInfo();
		boolean operateSuccess = true;
		String controlGroupId = SpringmvcUtils.getParameter("controlGroupId");
		try{
			// The group is looked up and attached only when a group id is sent; otherwise the
			// record keeps whatever group binding left on it.
			if(StringUtils.isNotBlank(controlGroupId)){
				ControlGroup controlGroup = controlGroupService.getById(controlGroupId);
				controlRegister.setControlGroup(controlGroup);
			}
			controlRegisterService.save(controlRegister);
			oi.setOperateMessage("添加成功");
		}catch(Exception e){
			operateSuccess = false;
			oi.setOperateMessage("添加失败");
		}
		oi.setOperateSuccess(operateSuccess);
		return oi;
	}


	@RequestMapping("update/{id}")
	public String updatedForm(@PathVariable("id") String id, Model model) {
		OperateInfo operateInfo = new OperateInfo(Operate.ADD.getKey(), LIST_UPDATE_TITLE, UPDATE_PAGE_URL);
		OperateCallbackInfo operateCallbackInfo = new OperateCallbackInfo(LIST_TITLE, REQUEST_LIST_URL,null);
		operateInfo.setOperateCallbackInfo(operateCallbackInfo);
	    JsonMapper newMapper = new JsonMapper();
	    String json = newMapper.toJson(operateInfo);
	    model.addAttribute("operateInfo", operateInfo);
	    model.addAttribute("operateInfoJson", json);
		ControlRegister entity = controlRegisterService.getById(id);
		model.addAttribute("controlRegister", entity);
        Map<String, Object> data = model.asMap();
        ForeContext.setData(data);
		return UPDATE_PAGE_URL;
	}

	@RequestMapping(value = "update",method = RequestMethod.POST)
	@ResponseBody
	public OperateInfo updateSave(@ModelAttribute("controlRegister")ControlRegister controlRegister, RedirectAttributes redirectAttributes) {
		OperateInfo oi = new OperateInfo();
		boolean operateSuccess = true;
		try{
			controlRegisterService.update(controlRegister);
			oi.setOperateMessage("更新成功");
		}catch(Exception e){
			operateSuccess = false;
			oi.setOperateMessage("更新失败");
		}
		oi.setOperateSuccess(operateSuccess);
		return oi;
	}


		
	/**
	 * Same model setup as the update form, but with the view operation key and the view page.
	 */
	@RequestMapping("view/{id}")
	public String viewForm(@PathVariable("id") String id, Model model) {
		OperateInfo operateInfo = new OperateInfo(Operate.VIEW.getKey(), LIST_VIEW_TITLE, VIEW_PAGE_URL);
		OperateCallbackInfo operateCallbackInfo = new OperateCallbackInfo(LIST_TITLE, REQUEST_LIST_URL,null);
		operateInfo.setOperateCallbackInfo(operateCallbackInfo);
	    JsonMapper newMapper = new JsonMapper();
	    String json = newMapper.toJson(operateInfo);
	    model.addAttribute("operateInfo", operateInfo);
	    model.addAttribute("operateInfoJson", json);
		ControlRegister entity = controlRegisterService.getById(id);
		model.addAttribute("controlRegister", entity);
        Map<String, Object> data = model.asMap();
        ForeContext.setData(data);
		return VIEW_PAGE_URL;
	}

	@RequestMapping("deletes")
	@ResponseBody
	public OperateInfo deletes(@RequestParam("ids") String id, RedirectAttributes redirectAttributes) {
		OperateInfo oi = new OperateInfo();
		boolean operateSuccess = true;
		// ids is a comma-separated list such as "a,b,c", deleted one at a time in that order.
		String[] ids = id.split(",");
		try{
			for(String s : ids){
				controlRegisterService.delete(s);
			}
			oi.setOperateMessage("删除成功");
		}catch(Exception e){
			operateSuccess = false;
			oi.setOperateMessage("删除失败,该记录正在被引用");
		}
		oi.setOperateSuccess(operateSuccess);
		return oi;
	}

	  /**
	   * Returns up to limit records whose name matches q, as list text stored under the key
	   * "value", so the client receives an object wrapping that text rather than a bare array.
	   */
	  @RequestMapping(value = "ajaxAutocomplete", method = RequestMethod.POST)
	  @ResponseBody
	  public Map<String, String> ajaxAutocomplete(@RequestParam("q") String q,
	      @RequestParam("limit") String limit/*limit为最大显示的行数*/) {
		  int page = 1;
	      // limit is converted with Integer.valueOf before rows is checked, so it must parse as an
	      // integer even when a rows parameter is given.
	      int rows = NumberUtils.toInt(SpringmvcUtils.getParameter("rows"), Integer.valueOf(limit));
			Map<String, Object> filterMap = Maps.newHashMap();
			// q is trimmed before it is used as the name filter.
			filterMap.put("controlRegister.name", StringUtils.trim(q));
			PageRequest pageReq = new PageRequest(page, rows, 0);
			Page<ControlRegister> pageResult = controlRegisterService.findPageByCondition(pageReq,filterMap, null);
			List<ControlRegister> list = pageResult.getResult();
		  StringBuffer json = new StringBuffer();
		    json.append("[");
		    for (ControlRegister entity : list) {
		      json.append("{");
		      // The entries use single quotes, so the string is not strict JSON; names are escaped
		      // for them.
		      json.append("'id':").append("'").append(entity.getId()).append("',");
		      json.append("'label':").append("'").append(StringUtil.escapeSingleQuoted(entity.getName())).append("',");
		      json.append("'value':").append("'").append(StringUtil.escapeSingleQuoted(entity.getName())).append("'");
		      json.append("},");
		    }
		    // With no matches the last character is the opening bracket, so nothing is removed and
		    // the result is "[]"; with one match "[{...}," becomes "[{...}]".
		    if (json.charAt(json.length() - 1) == ',') {
		      json.deleteCharAt(json.length() - 1);
		    }
		    json.append("]");
		    Map<String, String> map = Maps.newHashMap();
		    map.put("value", json.toString());
		    return map;
	  }

		/**
		 * 加载所有数据
		 * @throws IOException 
		 */
		@RequestMapping("loadAll")
		public ModelAndView loadAll(HttpServletRequest request, HttpServletResponse response) throws IOException {
			// Writes a JSON array of every record straight to the response, with the id and the
			// escaped name under text, for example [{"id":"7","text":"Box"}]; returning null means
			// no view is rendered.
			response.setContentType("application/json;charset=UTF-8");
			PrintWriter out = null;
			try{
				out = response.getWriter();
				List<ControlRegister> list = controlRegisterService.findAll();
		    StringBuilder json = new StringBuilder();
		    json.append("[");
		    if(CollectionUtils.isNotEmpty(list)){
			    for (ControlRegister entity : list) {
			      json.append("{");
			      json.append("\"id\":\"").append(entity.getId()).append("\",");
			      json.append("\"text\":\"").append(StringUtil.escapeJson(entity.getName())).append("\"");
			      json.append("},");
			    }
		    }
		    // A comma exists only if at least one entry was written, so this drops the final
		    // trailing comma.
		    if(json.lastIndexOf(",") != -1)
		    json.deleteCharAt(json.length() - 1);
		    json.append("]");
		    out.write(json.toString());
		    out.flush();
		  }catch(Exception e){
			  // On failure the error is logged and status 500 is set; the writer is closed in
			  // finally whether or not writing succeeded.
			  logger.error(e.getMessage(), e);
			  response.setStatus(HttpServletResponse.SC_INTERNAL_SERVER_ERROR);
		  }finally{
			  if(out != null)
				  out.close();
		  }
		  return null;
		}
		
		/**
		 * 加载控件分组树
		 * @throws IOException 
		 */
		@RequestMapping(value = "loadTree", method = RequestMethod.POST)
		public ModelAndView loadTree(HttpServletRequest request, HttpServletResponse response) throws IOException {
			// Calls reloadControlTree(null) on the shared ControlGroupTree instance on each
			// request, then writes it as checkbox-tree JSON; errors are handled as in loadAll.
			response.setContentType("application/json;charset=UTF-8");
			PrintWriter out = null;
			try{
				out = response.getWriter();
		    ControlGroupTree controlGroupTree = ControlGroupTree.getInstance();
		    controlGroupTree.reloadControlTree(null);
		    out.write(treeService.generateJsonCheckboxTree(controlGroupTree, false));
		    out.flush();
		  }catch(Exception e){
			  logger.error(e.getMessage(), e);
			  response.setStatus(HttpServletResponse.SC_INTERNAL_SERVER_ERROR);
		  }finally{
			  if(out != null)
				  out.close();
		  }
		  return null;
		}
	
	/**
	 * 如果存在id 则实例化bean
	 * @param id 控件注册 id
	 * @param model Model
	 */
	@ModelAttribute
	public void get(@RequestParam(value = "id", required = false) String id,
			Model model) {
		// Spring runs this before every handler in the controller; a missing or empty id leaves
		// the model without a controlRegister entry.
		if (StringUtils.isNotEmpty(id)) {
			model.addAttribute("controlRegister", controlRegisterService.getById(id));
		}
	}

	/**
	 * 注册日期类型的转换格式
	 */
	@InitBinder
	public void initBinder(WebDataBinder binder) {
	    // Dates bind from the pattern yyyy-MM-dd HH:mm:ss. Lenient parsing rolls out-of-range
	    // fields over, so month 13 becomes the first month of the next year. The true flag makes
	    // an empty value bind as null.
	    DateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
	    dateFormat.setLenient(true);
	    binder.registerCustomEditor(Date.class, new CustomDateEditor(dateFormat, true));
	}
	

}
