/*
 * Spring MVC controller for the admin pages and JSON endpoints that manage a tree of navigation
 * control groups, each linked to its parent by parentId. The page handlers for list, add, update
 * and view fill the model, pass the model map to ForeContext.setData and return a view name. The
 * add, update and view handlers also build an OperateInfo whose callback points back to the list.
 * The save, update and delete endpoints wrap service calls and report success or failure in an
 * OperateInfo instead of throwing. The @ModelAttribute method runs before each handler and
 * preloads the stored entity when an id parameter is sent, which is what updateSave binds onto.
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
import com.valdanix.ifs.dataaccess.service.INavControlGroupService;
import com.valdanix.ifs.dataaccess.service.tree.NavControlGroupTree;
import com.valdanix.ifs.model.NavControlGroup;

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
import org.springframework.http.HttpHeaders;
import org.springframework.http.HttpStatus;
import org.springframework.http.ResponseEntity;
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

/**
 * 导航控件组--控制器
 */
@Controller
@RequestMapping("/admin/navControlGroup")
public class NavControlGroupController {

	/**
	 * Used only by loadTree1, to log the message of any exception raised while writing the tree.
	 */
	private Logger logger = LoggerFactory.getLogger(NavControlGroupController.class);
	
	/**
	 * Page titles; LIST_TITLE is also the callback title that form pages use to return to the
	 * list.
	 */
	private final String LIST_TITLE = "导航控件组列表";
	private final String LIST_ADD_TITLE = "添加导航控件组";
	private final String LIST_UPDATE_TITLE = "修改导航控件组";
	private final String LIST_VIEW_TITLE = "查看导航控件组";
	
	/**
	 * Callback URL given to every OperateCallbackInfo; it maps to queryForm through this
	 * controller's "query" mapping.
	 */
	private final String REQUEST_LIST_URL = "admin/navControlGroup/query";   //重定向到list的路径
	
	/**
	 * View names returned by the page handlers, resolved by the configured view resolver.
	 */
	private final String QUERY_LIST_URL = "admin/navControlGroup/navControlGroupList";
	private final String ADD_PAGE_URL = "admin/navControlGroup/navControlGroupAddForm";   //add页面
	private final String UPDATE_PAGE_URL = "admin/navControlGroup/navControlGroupUpdateForm";   //update页面
	private final String VIEW_PAGE_URL = "admin/navControlGroup/navControlGroupViewForm";   //view页面
		
	/**
	 * Backs every query, save, update and delete in this controller.
	 */
	@Resource
	private INavControlGroupService navControlGroupService;
	
	/**
	 * Renders NavControlGroupTree as checkbox-tree JSON for both tree endpoints.
	 */
	@Resource
	private ITreeService treeService;

	
	/**
	 * 查询表单
	 */
	@RequestMapping("query")
	public String queryForm(Model model){
		// The model map is handed to ForeContext before returning the view; the add, update and
		// view handlers repeat this after filling the model.
		Map<String, Object> data = model.asMap();
		ForeContext.setData(data);
				
		return QUERY_LIST_URL;
	}
	
	/**
	 * 表单重复性验证
	 */
	@RequestMapping("checkForm/{param}")
	@ResponseBody
	public boolean checkForm(@PathVariable("param") String param) {
		// The path segment names the request parameter to check, so checkForm/code reads the
		// "code" parameter; id identifies the record being edited, if any.
		String value = SpringmvcUtils.getParameter(param);
		String id = SpringmvcUtils.getParameter("id");
		
		// An empty value is reported as invalid.
		if (StringUtils.isEmpty(value)) {
			return false;
		}
		List<NavControlGroup> list = null;
		Map<String, Object> filterMap = Maps.newHashMap();
		// Only "code" and "name" run a query; for any other segment list stays null and the method
		// returns true below.
		if ("code".equals(param)) {
			filterMap.put("navControlGroup.code", value);
			list = navControlGroupService.findListByCondition(filterMap,null);
		} else if ("name".equals(param)) {
			// Name uniqueness is scoped to the given code when one is sent, otherwise checked
			// across all records.
			String code = SpringmvcUtils.getParameter("code");
			if (StringUtils.isNotBlank(code)) {
				filterMap.put("navControlGroup.code", code);
			}
			filterMap.put("navControlGroup.name", value);
			list = navControlGroupService.findListByCondition(filterMap,null);
		}
		// No matching record means the value is free.
		if (CollectionUtils.isEmpty(list)) {
			return true;
		}
		// A single match that is the record being edited still counts as unique: editing id 7
		// whose name matches only record 7 returns true, while two matches return false.
		if (StringUtils.isNotEmpty(id) && list.size() == 1
				&& list.get(0).getId().equals(id)) {
			return true;
		}
		return false;
	}

	/**
	 * 查询分页数据(json)
	 */
	@RequestMapping("pageList")
	@ResponseBody
	public DataStore<NavControlGroup> pageList(HttpServletRequest request,HttpServletResponse response) {
		// NumberUtils.toInt falls back to the default when the parameter is missing or not a
		// number, so page=abc gives page 1 and a missing rows gives 20.
		int page = NumberUtils.toInt(SpringmvcUtils.getParameter("page"),1);
		int rows = NumberUtils.toInt(SpringmvcUtils.getParameter("rows"),20);
		String name = SpringmvcUtils.getParameter("name");
		String parentId = SpringmvcUtils.getParameter("parentId");
		Map<String, Object> filterMap = Maps.newHashMap();

		// Both filters are put even when the parameter is absent, in which case the value is null.
		filterMap.put("navControlGroup.name", name);
		filterMap.put("navControlGroup.parentId", parentId);
		String sort = SpringmvcUtils.getParameter("sort");
		String order = SpringmvcUtils.getParameter("order");
		Map<String, String> sortMap = null;
		// A client sort is used only when both parts are present, the field is an identifier path
		// and the order is asc or desc; sort=name&order=desc becomes navControlGroup.name desc,
		// while sort=a-b fails the pattern.
		if (StringUtils.isNotEmpty(sort) && StringUtils.isNotEmpty(order)
				&& sort.matches("[A-Za-z_][A-Za-z0-9_.]*")
				&& ("asc".equalsIgnoreCase(order) || "desc".equalsIgnoreCase(order))) {
			sortMap = Maps.newHashMap();
			sortMap.put("navControlGroup." + sort, order);
		} else {
			// Fallback ordering is ascending by orderIndex.
			sortMap = Maps.newHashMap();
			sortMap.put("navControlGroup.orderIndex", "ASC");
		}
		PageRequest pageReq = new PageRequest(page, rows, 0L);
		Page<NavControlGroup> pageResult = navControlGroupService.findPageByCondition(pageReq, filterMap, sortMap);
		DataStore<NavControlGroup> ds = null;
		// A null page yields an empty DataStore, so the grid always receives a response object.
		if (pageResult != null) {
			ds = new DataStore<NavControlGroup>(pageResult.getTotalRecords(),pageResult.getResult());
		} else {
			ds = new DataStore<NavControlGroup>();
		}

		return ds;
	}

	/**
	 * 添加导航控件组数据
	 */
	@RequestMapping("add")
	public String addForm(@RequestParam("parentId") String parentId,Model model) {

		// The same OperateInfo is exposed both as an object and as a JSON string, so templates and
		// scripts can each read it.
		OperateInfo operateInfo = new OperateInfo(Operate.ADD.getKey(),
				LIST_ADD_TITLE, ADD_PAGE_URL);

		OperateCallbackInfo operateCallbackInfo = new OperateCallbackInfo(
				LIST_TITLE, REQUEST_LIST_URL, null);
		operateInfo.setOperateCallbackInfo(operateCallbackInfo);
		JsonMapper newMapper = new JsonMapper();
		String json = newMapper.toJson(operateInfo);
		model.addAttribute("operateInfo", operateInfo);
		model.addAttribute("operateInfoJson", json);	
		// parentId is a required request parameter, but it is added to the model only when
		// non-blank.
		if (StringUtils.isNotBlank(parentId)) {
			model.addAttribute("parentId",parentId);
		}

		Map<String, Object> data = model.asMap();
		ForeContext.setData(data);

		return ADD_PAGE_URL;
	}

	/**
	 * 保存添加数据
	 */
	@RequestMapping(value = "save", method = RequestMethod.POST)
	@ResponseBody
	public OperateInfo save(NavControlGroup navControlGroup,
			RedirectAttributes redirectAttributes) {
		OperateInfo oi = new OperateInfo();
		boolean operateSuccess = true;
		// Any exception from the service is caught and turned into success=false with a failure
		// message.
		try {
			navControlGroupService.save(navControlGroup);
			oi.setOperateMessage("添加成功");
		} catch (Exception e) {
			operateSuccess = false;
			oi.setOperateMessage("添加失败");
		}

		oi.setOperateSuccess(operateSuccess);

		return oi;

	}

	/**
	 * 修改导航控件组数据
	 */
	@RequestMapping("update/{id}")
	public String updatedForm(@PathVariable("id") String id,Model model) {

		OperateInfo operateInfo = new OperateInfo(Operate.ADD.getKey(),
				LIST_UPDATE_TITLE, UPDATE_PAGE_URL);

		OperateCallbackInfo operateCallbackInfo = new OperateCallbackInfo(
				LIST_TITLE, REQUEST_LIST_URL, null);
		operateInfo.setOperateCallbackInfo(operateCallbackInfo);
		JsonMapper newMapper = new JsonMapper();
		String json = newMapper.toJson(operateInfo);
		model.addAttribute("operateInfo", operateInfo);
		model.addAttribute("operateInfoJson", json);	

		// Loads the entity named by the path id so the form opens with its current values.
		NavControlGroup entity = navControlGroupService.getById(id);
		model.addAttribute("navControlGroup", entity);

		Map<String, Object> data = model.asMap();
		ForeContext.setData(data);

		return UPDATE_PAGE_URL;
	}

	/**
	 * 表单修改保存数据
	 */

	@RequestMapping(value = "update",method=RequestMethod.POST)
	@ResponseBody
	public OperateInfo updateSave(@ModelAttribute("navControlGroup") NavControlGroup navControlGroup,
			RedirectAttributes redirectAttributes) {
		// The navControlGroup bound here is the entity preloaded by get() when the request carries
		// an id, with posted fields written over it; without an id, Spring binds onto a new
		// instance.
		OperateInfo oi = new OperateInfo();
		boolean operateSuccess = true;
		try {

			// Exceptions are reported as success=false and the update failure message.
			navControlGroupService.update(navControlGroup);
			oi.setOperateMessage("更新成功");

		} catch (Exception e) {

			operateSuccess = false;
			oi.setOperateMessage("更新失败");

		}

		oi.setOperateSuccess(operateSuccess);

		return oi;

	}

	/**
	 * 查看导航控件组数据
	 */
	@RequestMapping("view/{id}")
	public String viewForm(@PathVariable("id") String id,Model model) {

		// Same setup as the update form, but with the VIEW operation key and view page.
		OperateInfo operateInfo = new OperateInfo(Operate.VIEW.getKey(),
				LIST_VIEW_TITLE, VIEW_PAGE_URL);

		OperateCallbackInfo operateCallbackInfo = new OperateCallbackInfo(
				LIST_TITLE, REQUEST_LIST_URL, null);
		operateInfo.setOperateCallbackInfo(operateCallbackInfo);
		JsonMapper newMapper = new JsonMapper();
		String json = newMapper.toJson(operateInfo);
		model.addAttribute("operateInfo", operateInfo);
		model.addAttribute("operateInfoJson", json);	

		NavControlGroup entity = navControlGroupService.getById(id);
		model.addAttribute("navControlGroup", entity);

		Map<String, Object> data = model.asMap();
		ForeContext.setData(data);

		return VIEW_PAGE_URL;
	}

	/**
	 * 删除(仅限叶子节点)
	 */
	@RequestMapping("delete/{id}")
	@ResponseBody
	public OperateInfo delete(@PathVariable("id") String id,
			RedirectAttributes redirectAttributes) {
		OperateInfo oi = new OperateInfo();
		boolean operateSuccess = true;
		try {
			// Leaf check: if any record has this id as its parentId, deletion is refused with the
			// not-a-leaf message and success=false.
			Map<String, Object> filterMap = Maps.newHashMap();
			filterMap.put("navControlGroup.parentId", id);
			List<NavControlGroup> list = navControlGroupService.findListByCondition(filterMap,null);
			if (CollectionUtils.isNotEmpty(list)) {
				operateSuccess = false;
				oi.setOperateMessage("删除失败,该节点不是叶子节点");
			} else {
				navControlGroupService.delete(id);
				oi.setOperateMessage("删除成功");
			}
		} catch (Exception e) {
			operateSuccess = false;
			oi.setOperateMessage("删除失败");
		}

		oi.setOperateSuccess(operateSuccess);

		return oi;
	}
	/**
	 * 级联删除节点及其子节点
	 */
	@RequestMapping("cascadeDeleteChildren/{id}")
	@ResponseBody
	public OperateInfo cascadeDeleteChildren(@PathVariable("id") String id,
			RedirectAttributes redirectAttributes) {
		OperateInfo oi = new OperateInfo();
		boolean operateSuccess = true;
		try {
			// Unlike delete, no child check is made here; the service call is given the id.
			navControlGroupService.deleteAllById(id);
			oi.setOperateMessage("删除成功");
		} catch (Exception e) {
			operateSuccess = false;
			oi.setOperateMessage("删除失败");
		}

		oi.setOperateSuccess(operateSuccess);

		return oi;
	}
	
	/**
	 * 导航控件组记录名称自动补全功能
	 */
	@RequestMapping(value = "ajaxAutocomplete", method = RequestMethod.POST)
	@ResponseBody
	public Map<String, String> ajaxAutocomplete(@RequestParam("q") String q,
			@RequestParam("limit") String limit) {
		// Always the first page; rows comes from the "rows" parameter and defaults to limit, and
		// Integer.valueOf throws NumberFormatException when limit is not numeric.
		int page = 1;
		int rows = NumberUtils.toInt(SpringmvcUtils.getParameter("rows"),
				Integer.valueOf(limit));
		Map<String, Object> filterMap = Maps.newHashMap();
		// The query text is trimmed before being used as the name filter.
		filterMap.put("navControlGroup.name", StringUtils.trim(q));
		PageRequest pageReq = new PageRequest(page, rows, 0L);
		Page<NavControlGroup> pageResult = navControlGroupService.findPageByCondition(pageReq, filterMap, null);
		List<NavControlGroup> list = pageResult.getResult();
		StringBuffer json = new StringBuffer();
		json.append("[");
		for (NavControlGroup entity : list) {
			json.append("{");
			// The list is built with single quotes and names escaped for them; the client must parse
			// this format, not strict JSON.
			json.append("'id':").append("'").append(entity.getId()).append("',");
			json.append("'label':").append("'").append(StringUtil.escapeSingleQuoted(entity.getName()))
					.append("',");
			json.append("'value':").append("'").append(StringUtil.escapeSingleQuoted(entity.getName()))
					.append("'");
			json.append("},");
		}
		// Drops the comma after the last object; with no results the buffer is just "[" and the
		// output becomes "[]".
		if (json.charAt(json.length() - 1) == ',') {
			json.deleteCharAt(json.length() - 1);
		}
		json.append("]");
		Map<String, String> map = Maps.newHashMap();

		// The array text is returned as a string under the key "value", not as a nested structure.
		map.put("value", json.toString());

		return map;
	}

	/**
	 *该方法在@RequestMapping的方法执行前执行，主要保证如果根据id去更新时，找到数据并传递给待更新的方法
	 * 
	 */
	@ModelAttribute
	public void get(
			@RequestParam(value = "id", required = false) String id,
			Model model) {
		// Runs before each handler in this controller; with no or empty id parameter nothing is
		// preloaded.
		if (StringUtils.isNotEmpty(id)) {
			model.addAttribute("navControlGroup", navControlGroupService.getById(id));
		}
	}


	/**
	 *
	 * 设置格式化时间字段
	 * 
	 */
	@InitBinder
	public void initBinder(WebDataBinder binder) {
		// Request dates bind in this pattern; leniency makes out-of-range fields roll over, so
		// month 13 becomes January of the following year, and the editor's true flag turns an
		// empty string into null.
		DateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		dateFormat.setLenient(true);
		binder.registerCustomEditor(Date.class, new CustomDateEditor(
				dateFormat, true));
	}
	
	
	/**
	 * 通过response直接输出导航控件组复选框树的json数据
	 * @param request
	 * @param response
	 * @return
	 * @throws IOException
	 */
	@RequestMapping(value="loadTree1",method=RequestMethod.POST)
	 public ModelAndView loadTree1(HttpServletRequest request,HttpServletResponse response)throws IOException{
		// The content type is set before getWriter so the UTF-8 charset applies to the writer.
		response.setContentType("application/json;charset=UTF-8");
		PrintWriter out = null;
		try{
			out = response.getWriter();
			NavControlGroupTree navControlGroupTree = NavControlGroupTree.getInstance();
			// The singleton tree is reloaded on every request before it is rendered.
			navControlGroupTree.reloadNavControlGroupTree(null);
			out.write(treeService.generateJsonCheckboxTree(navControlGroupTree,false));
			out.flush();	
		}catch(Exception e){
			logger.error(e.getMessage());
			// On failure only the exception message is logged and the finally block still closes
			// the writer.
			return null;
		}finally{
			if (out != null) {
				out.close();
			}
		}
		// A null ModelAndView tells Spring the response was written directly and no view is
		// rendered.
		return null;
	}
	
	/**
	 * 以ResponseEntity返回导航控件组复选框树的json数据
	 * @param request
	 * @param response
	 * @return
	 * @throws IOException
	 */
	@RequestMapping(value="loadTree",method=RequestMethod.POST,produces="application/json;charset=UTF-8")
	 public ResponseEntity<String> loadTree(HttpServletRequest request,HttpServletResponse response)throws IOException{
			// Same reload and render as loadTree1, but the JSON is returned as a 200
			// ResponseEntity body, with its content type set by the mapping's produces attribute.
			NavControlGroupTree navControlGroupTree = NavControlGroupTree.getInstance();
			navControlGroupTree.reloadNavControlGroupTree(null);
			HttpHeaders httpHeaders = new HttpHeaders(); 
			ResponseEntity<String> responseEntity = new ResponseEntity<String>(
					treeService.generateJsonCheckboxTree(navControlGroupTree,false), httpHeaders, HttpStatus.OK); 
			return responseEntity;
	}
	
}
