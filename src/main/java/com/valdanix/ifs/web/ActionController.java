/*
 * Spring MVC controller under /admin/action that serves list, add, edit and view pages for Action
 * records plus the JSON calls those pages make. Page handlers build an OperateInfo whose callback
 * points back to the list route, put it in the model both as an object and as JSON, then copy the
 * model map into ForeContext before returning a view name. The @ModelAttribute method runs before
 * every handler and preloads the stored Action whenever an id parameter is present, which is what
 * the update POST binds onto. loadAll and loadTree write JSON straight to the response and return
 * null; the others return bodies or view names.
 */
package com.valdanix.ifs.web;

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
import com.valdanix.ifs.dataaccess.service.IActionGroupService;
import com.valdanix.ifs.dataaccess.service.IActionService;
import com.valdanix.ifs.dataaccess.service.tree.ActionGroupTree;
import com.valdanix.ifs.model.Action;
import com.valdanix.ifs.model.ActionGroup;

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
@RequestMapping(value = "/admin/action")
public class ActionController {
	/**
	 * Used only by loadAll and loadTree, which log a failure's message instead of rethrowing it.
	 */
	private Logger logger = LoggerFactory.getLogger(ActionController.class);
	/**
	 * Page titles passed into OperateInfo; LIST_TITLE is the title of the callback target in every
	 * form.
	 */
	private final String LIST_TITLE = "动作组列表";
	private final String LIST_ADD_TITLE = "添加动作组";
	private final String LIST_UPDATE_TITLE = "修改动作组";
	private final String LIST_VIEW_TITLE = "查看动作组";
	
	/**
	 * Route of queryForm (this controller's "query" mapping), used as the callback target so a
	 * form can return to the list; QUERY_LIST_URL below is the view that route renders.
	 */
	private final String REQUEST_LIST_URL = "admin/action/query";
	private final String QUERY_LIST_URL = "admin/action/actionList";
	private final String ADD_PAGE_URL = "admin/action/actionAddForm";
	private final String UPDATE_PAGE_URL = "admin/action/actionUpdateForm";
	private final String VIEW_PAGE_URL = "admin/action/actionViewForm";
	
	@Resource
	private IActionService actionService;
	
	@Resource
	private IActionGroupService actionGroupService;
	
	@Resource
	private ITreeService treeService;
	/**
	 * Renders the list view; the grid data itself comes from pageList.
	 */
	@RequestMapping(value = "query")
	public String queryForm(Model model) {
		// 将Model中的属性放入Request范围以便在JSP页面中访问
		Map<String, Object> data = model.asMap();
		ForeContext.setData(data);
		return QUERY_LIST_URL;
	}
	/**
	 * Uniqueness check for form validation: param names the request parameter to test ("code" or
	 * "name"), and true means the value may be used. A blank value gives false, and any other
	 * param leaves list null, which counts as empty and gives true. For "name" the search is
	 * narrowed by code when one is sent.
	 */
	@RequestMapping(value = "checkForm/{param}")
	@ResponseBody
	public boolean checkForm(@PathVariable(value = "param") String param){
		String value = SpringmvcUtils.getParameter(param);
		String id = SpringmvcUtils.getParameter("id");
		if (StringUtils.isEmpty(value))
			return false;
		List<Action> list = null;
		Map<String, Object> filterMap = Maps.newHashMap();

		if ("code".equals(param)) {
            filterMap.put("action.code", value);
            list = actionService.findListByCondition(filterMap, null);
		} else if("name".equals(param)){
			String code = SpringmvcUtils.getParameter("code");
			if (StringUtils.isNotBlank(code)) {
                filterMap.put("action.code", code);
			}
            filterMap.put("action.name", value);
          
            list = actionService.findListByCondition(filterMap, null);
			
		}
		
		if (CollectionUtils.isEmpty(list)) {  //编码或名称不存在
			return true;
		}
    	//如果不为空，更新时唯一匹配的是自身则通过
        if (StringUtils.isNotEmpty(id) && list.size()==1 && list.get(0).getId().equals(id)) {  //update
        	return true;
        } 
		return false;
		
		
	}
	/**
	 * 带分页参数的查询语句
	 * 
	 * @param request
	 * @param response
	 * @return DataStore<Action>
	 */
	@RequestMapping(value = "pageList")
	@ResponseBody
	public DataStore<Action> pageList(HttpServletRequest request,
			HttpServletResponse response) {

		// Non-numeric or missing paging values fall back to page 1 and 20 rows.
		int page = NumberUtils.toInt(SpringmvcUtils.getParameter("page"), 1);
		int rows = NumberUtils.toInt(SpringmvcUtils.getParameter("rows"), 20);
		String name = SpringmvcUtils.getParameter("name");
		String actionGroupId=SpringmvcUtils.getParameter("actionGroupId");


		Map<String, Object> filterMap = Maps.newHashMap();

		if (StringUtils.isNotEmpty(name))
			filterMap.put("action.name", name);
		// "-1" is the value that means no group filter.
		if(StringUtils.isNotEmpty(actionGroupId)&&!actionGroupId.equals("-1"))
			filterMap.put("actionGroup.id", actionGroupId);

		String sort = SpringmvcUtils.getParameter("sort");
		String order = SpringmvcUtils.getParameter("order");
		Map<String, String> sortMap = null;
		// The client's sort column is accepted only if it looks like a dotted property path and
		// the order is asc or desc, because it is concatenated into the sort key; e.g. sort=name,
		// order=desc gives {"action.name":"desc"}, while anything else falls back to orderIndex
		// ascending.
		if (isPropertyName(sort)
				&& ("asc".equalsIgnoreCase(order) || "desc".equalsIgnoreCase(order))) {
			sortMap = Maps.newHashMap();
			sortMap.put("action." + sort, order);
		} else {
			sortMap = Maps.newHashMap();
			sortMap.put("action.orderIndex", "ASC");
		}

		PageRequest pageReq = new PageRequest(page, rows, 0);
		Page<Action> pageResult = actionService.findPageByCondition(pageReq,filterMap, sortMap);
		DataStore<Action> ds = null;
		// A null page result gives an empty DataStore, so the grid still gets a well-formed
		// answer.
		if (pageResult != null) {
			ds = new DataStore<Action>(pageResult.getTotalRecords(),pageResult.getResult());
		} else {
			ds = new DataStore<Action>();
		}

		return ds;
	}
	@RequestMapping(value = "add")
	public String addForm(Model model) {
		// 将操作信息放入Model中 并转换到Json放到Model中 以方便重复加载
		OperateInfo operateInfo = new OperateInfo(Operate.ADD.getKey(), LIST_ADD_TITLE, ADD_PAGE_URL);
        OperateCallbackInfo operateCallbackInfo = new OperateCallbackInfo(LIST_TITLE, REQUEST_LIST_URL,null);
        operateInfo.setOperateCallbackInfo(operateCallbackInfo);
		JsonMapper newMapper = new JsonMapper();		
		String json = newMapper.toJson(operateInfo);
		model.addAttribute("operateInfo", operateInfo);
		model.addAttribute("operateInfoJson", json);
		// The group id is passed on so the add form can preselect the group the user was browsing.
		String actionGroupId = SpringmvcUtils.getParameter("actionGroupId");
		if(StringUtils.isNotBlank(actionGroupId)){
			model.addAttribute("actionGroupId", actionGroupId);
		}
		
		// 将Model中的属性放入Request范围以便在JSP页面中访问
		Map<String, Object> data = model.asMap();
		ForeContext.setData(data);
		return ADD_PAGE_URL;
	}
	@RequestMapping(value = "save", method = RequestMethod.POST)
	@ResponseBody
	public OperateInfo save(Action action ,RedirectAttributes redirectAttributes) {
		OperateInfo oi = new OperateInfo();
		boolean operateSuccess = true;
		String actionGroupId=SpringmvcUtils.getParameter("actionGroupId");
		try {
			// A blank group id leaves whatever group the binder set on the action untouched.
			if(StringUtils.isNotBlank(actionGroupId)){
				ActionGroup actionGroup=actionGroupService.getById(actionGroupId);
				action.setActionGroup(actionGroup);
			}
			actionService.save(action);
			oi.setOperateMessage("添加成功");
		} catch (Exception e) {
			operateSuccess = false;
			oi.setOperateMessage("添加失败");
		}
		oi.setOperateSuccess(operateSuccess);
		return oi;
	}
	@RequestMapping(value = "update/{id}")
	public String updatedForm(@PathVariable(value = "id") String id, Model model) {
		OperateInfo operateInfo = new OperateInfo(Operate.ADD.getKey(),LIST_UPDATE_TITLE, UPDATE_PAGE_URL);
        OperateCallbackInfo operateCallbackInfo = new OperateCallbackInfo(LIST_TITLE, REQUEST_LIST_URL,null);
        operateInfo.setOperateCallbackInfo(operateCallbackInfo);
		JsonMapper newMapper = new JsonMapper();		
		String json = newMapper.toJson(operateInfo);
		model.addAttribute("operateInfo", operateInfo);
		model.addAttribute("operateInfoJson", json);
		
		// Loads the entity for the form; the @ModelAttribute method may already have put one under
		// the same key when an id parameter was also sent.
		Action entity = actionService.getById(id);
		model.addAttribute("action", entity);

		// 将Model中的属性放入Request范围以便在JSP页面中访问
		Map<String, Object> data = model.asMap();
		ForeContext.setData(data);

		return UPDATE_PAGE_URL;
	}
	@RequestMapping(value = "update", method = RequestMethod.POST)
	@ResponseBody
	public OperateInfo updateSave(@ModelAttribute(value = "action") Action action,RedirectAttributes redirectAttributes) {
		OperateInfo oi = new OperateInfo();
		boolean operateSuccess = true;
		try {
			actionService.update(action);
			oi.setOperateMessage("更新成功");
		} catch (Exception e) {
			operateSuccess = false;
			oi.setOperateMessage("更新失败");
		}
		oi.setOperateSuccess(operateSuccess);
		return oi;
	}
	@RequestMapping(value = "view/{id}")
	public String viewForm(@PathVariable(value = "id") String id, Model model) {
		OperateInfo operateInfo = new OperateInfo(Operate.VIEW.getKey(),LIST_VIEW_TITLE, VIEW_PAGE_URL);
        OperateCallbackInfo operateCallbackInfo = new OperateCallbackInfo(LIST_TITLE, REQUEST_LIST_URL,null);
        operateInfo.setOperateCallbackInfo(operateCallbackInfo);
		JsonMapper newMapper = new JsonMapper();		
		String json = newMapper.toJson(operateInfo);
		model.addAttribute("operateInfo", operateInfo);
		model.addAttribute("operateInfoJson", json);
		
		Action entity = actionService.getById(id);
		model.addAttribute("action", entity);

		// 将Model中的属性放入Request范围以便在JSP页面中访问
		Map<String, Object> data = model.asMap();
		ForeContext.setData(data);

		return VIEW_PAGE_URL;
	}
	
	@RequestMapping(value = "deletes")
	@ResponseBody
	public OperateInfo deletes(@RequestParam("ids") String id,RedirectAttributes redirectAttributes) {
		OperateInfo oi = new OperateInfo();
		boolean operateSuccess = true;
		// ids is a comma-separated list, deleted one at a time; the first exception stops the
		// loop, later ids are not attempted, and the whole call reports failure.
		String[] ids=id.split(",");
		try {
			for(String s:ids){
				actionService.delete(s);	
			}						 
			oi.setOperateMessage("删除成功");
		} catch (Exception e) {
			operateSuccess = false;
			oi.setOperateMessage("删除失败");
		}
		oi.setOperateSuccess(operateSuccess);
		return oi;			
	}
	@RequestMapping(value = "ajaxAutocomplete", method = RequestMethod.POST)
	@ResponseBody
	public Map<String,String> ajaxAutocomplete(@RequestParam("q") String q,@RequestParam("limit") String limit) {
		
		int page = 1;	
		// limit is parsed eagerly as the fallback, so a non-numeric limit throws even when a valid
		// rows parameter is sent.
		int rows = NumberUtils.toInt(SpringmvcUtils.getParameter("rows"), Integer.valueOf(limit));
		Map<String, Object> filterMap = Maps.newHashMap();
	    filterMap.put("action.name", StringUtils.trim(q));
		PageRequest pageReq = new PageRequest(page, rows, 0);
		Page<Action> pageResult = actionService.findPageByCondition(pageReq,filterMap, null);
		List<Action> list = pageResult.getResult();
		
		// Builds a single-quoted, JSON-like array by hand and returns it as a string inside a map
		// under "value", not as a JSON array.
		StringBuffer json = new StringBuffer();
		json.append("[");
		for (Action entity : list) {
			json.append("{");
			json.append("'id':").append("'").append(entity.getId()).append("',");
			json.append("'label':").append("'").append(StringUtil.escapeSingleQuoted(entity.getName())).append("',");
			json.append("'value':").append("'").append(StringUtil.escapeSingleQuoted(entity.getName())).append("'");
			json.append("},");
		}
		// Removes the trailing comma after the last entry; with no matches the last character is
		// "[", so nothing is removed and the result is "[]".
		if (json.charAt(json.length()-1)==',') {
			json.deleteCharAt(json.length()-1);
		}
		json.append("]");
		Map<String,String> map = Maps.newHashMap();
		map.put("value", json.toString());
		return map;		
	}
	
	@RequestMapping(value = "loadAll")
	public ModelAndView loadAll(HttpServletRequest request, HttpServletResponse response) throws IOException {	
		
		// The body is written by hand, so the content type must be set before the writer is
		// obtained.
		response.setContentType("application/json;charset=UTF-8"); 
		PrintWriter out = null;
		try {
			out = response.getWriter();
			List<Action> actions = actionService.findAll();
			StringBuilder json = new StringBuilder();
			json.append("[");
	        if (CollectionUtils.isNotEmpty(actions)) {
	            for(Action action : actions){
	            	json.append("{");
					// Produces double-quoted JSON objects of id and text; names go through
					// escapeJson so quotes in a name do not break the array.
					json.append("\"id\":\"").append(action.getId()).append("\",");
					json.append("\"text\":\"").append(StringUtil.escapeJson(action.getName())).append("\"");
					json.append("},");
	            }
	        }
			// Any entry leaves a trailing comma as the last character, so finding a comma means
			// the last character is one; an empty list leaves "[" and skips this.
			if (json.lastIndexOf(",") != -1) {
				json.deleteCharAt(json.length() - 1);
			}
			json.append("]");
			out.write(json.toString());
			out.flush(); 
		} catch (Exception e) {
			// Only the message is logged; the client then gets whatever was written before the
			// failure.
			logger.error(e.getMessage());
		}
		finally{
			if(out!=null)out.close(); 
		}
		// Returns null because the body has already been written to the response.
		return null; 
	}
	
	@RequestMapping(value = "loadTree",method=RequestMethod.POST)
	public ModelAndView loadTree(HttpServletRequest request, HttpServletResponse response) throws IOException {	
		response.setContentType("application/json;charset=UTF-8"); 
		PrintWriter out = null;
		try {
			out = response.getWriter();
			ActionGroupTree actionGroupTree = ActionGroupTree.getInstance();
			// The shared tree instance is reloaded on every call before rendering, so the output
			// reflects current data.
			actionGroupTree.reloadActionTree(null);
			out.write(treeService.generateJsonCheckboxTree(actionGroupTree, false));
			out.flush(); 
		} catch (Exception e) {
			logger.error(e.getMessage());
		}
		finally{
			if(out!=null)out.close(); 
		}
		return null; 
	}
	/**
	 * 预先加载动作信息
	 */
	@ModelAttribute
	public void get(@RequestParam(value="id",required=false) String id, Model model) {
		if (StringUtils.isNotEmpty(id)) {
			model.addAttribute("action", actionService.getById(id));
		}
	}
	
	/**
	 * Accepts dot-separated Java identifiers only; the -1 limit keeps empty trailing parts, so
	 * "name." and "a..b" fail. E.g. "group.name" passes, "1name" fails on its first character and
	 * "name desc" fails on the space.
	 */
	private static boolean isPropertyName(String name) {
		if (StringUtils.isEmpty(name)) {
			return false;
		}
		for (String part : name.split("\\.", -1)) {
			if (part.isEmpty() || !Character.isJavaIdentifierStart(part.charAt(0))) {
				return false;
			}
			for (int i = 1; i < part.length(); i++) {
				if (!Character.isJavaIdentifierPart(part.charAt(i))) {
					return false;
				}
			}
		}
		return true;
	}
	
	@InitBinder
	public void initBinder(WebDataBinder binder) {
		// Bound Date fields must match this pattern, so a date without a time part fails to parse;
		// the true flag makes an empty value bind as null.
		DateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		dateFormat.setLenient(true);
		binder.registerCustomEditor(Date.class,new CustomDateEditor(dateFormat, true));
	}
}
