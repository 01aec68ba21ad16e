/*
 * Serves the admin screens and AJAX calls for navigation controls under /admin/navControl: list,
 * add, edit, view, delete, uniqueness checks, autocomplete and JSON feeds for selectors. Page
 * handlers build an OperateInfo (with a callback pointing back to the list route), put it in the
 * model as an object and as JSON, then copy the model map into ForeContext before returning a view
 * name. Data handlers call INavControlService and return either an OperateInfo, whose success flag
 * and message come from a try/catch, or JSON built by hand. The @ModelAttribute method runs before
 * every handler and preloads the entity whenever an id parameter is present, which the update
 * handler binds onto.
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
import com.valdanix.ifs.dataaccess.service.INavControlGroupService;
import com.valdanix.ifs.dataaccess.service.INavControlService;
import com.valdanix.ifs.dataaccess.service.tree.NavControlGroupTree;
import com.valdanix.ifs.dto.NavControlDTO;
import com.valdanix.ifs.model.NavControl;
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
@RequestMapping("/admin/navControl")
public class NavControlController {

	private Logger logger = LoggerFactory.getLogger(NavControlController.class);

	private final String LIST_TITLE = "导航控件定义列表";

	private final String LIST_ADD_TITLE = "添加导航控件定义";

	private final String LIST_UPDATE_TITLE = "修改导航控件定义";

	private final String LIST_VIEW_TITLE = "查看导航控件定义";

	/**
	 * Unlike the other URL constants, which are returned as view names, this is the request route
	 * of queryForm and is only used as the callback target after add, update or view.
	 */
	private final String REQUEST_LIST_URL = "admin/navControl/query";

	private final String QUERY_LIST_URL = "admin/navControl/navControlList";

	private final String ADD_PAGE_URL = "admin/navControl/navControlAddForm";

	private final String UPDATE_PAGE_URL = "admin/navControl/navControlUpdateForm";

	private final String VIEW_PAGE_URL = "admin/navControl/navControlViewForm";

	@Resource
	private INavControlService navControlService;

	@Resource
	private INavControlGroupService navControlGroupService;
	
	@Resource
	private ITreeService treeService;
	
	@RequestMapping("query")
	public String queryForm(Model model) {

		/** 模型数据放入上下文 */
		Map<String, Object> data = model.asMap();
		// The view reads its data from ForeContext rather than from the Spring model, so every
		// page handler copies the model map there before returning.
		ForeContext.setData(data);

		/** 返回列表页面 */
		return QUERY_LIST_URL;
	}

	/**
	 * 表单校验
	 */
	@RequestMapping(value = "checkForm/{param}")
	@ResponseBody
	public boolean checkForm(@PathVariable("param") String param) {
		// The parameter to check is named by the path, e.g. checkForm/code reads request parameter
		// "code"; any other path segment leaves list null and the check passes.
		String value = SpringmvcUtils.getParameter(param);
		String id = SpringmvcUtils.getParameter("id");
		if (StringUtils.isEmpty(value)) {
			return false;
		}

		List<NavControl> list = null;
		Map<String, Object> filterMap = Maps.newHashMap();
		// Codes are checked globally, while a name is checked only within the submitted code when
		// one is given, so the same name under different codes counts as unique.
		if ("code".equals(param)) {
			filterMap.put("navControl.code", value);
			list = navControlService.findListByCondition(filterMap, null);
		} else if ("name".equals(param)) {
			String code = SpringmvcUtils.getParameter("code");
			if (StringUtils.isNotBlank(code)) {
				filterMap.put("navControl.code", code);
			}
			filterMap.put("navControl.name", value);
			list = navControlService.findListByCondition(filterMap, null);
		}

		if (CollectionUtils.isEmpty(list)) {
			return true;
		}

		// On edit, the one existing match may be the record itself: with id=5 and a single hit
		// whose id is 5 the value is still accepted, but two hits or one hit with another id
		// reject it.
		if(StringUtils.isNotEmpty(id) && list.size() == 1 && list.get(0).getId().equals(id)) {
			return true;
		}
		
		return false;
	}

	/**
	 * 列表数据查询
	 */
	@RequestMapping("pageList")
	@ResponseBody
	public DataStore<NavControlDTO> pageList(HttpServletRequest request,
			HttpServletResponse response) {

		// 查询参数
		int page = NumberUtils.toInt(SpringmvcUtils.getParameter("page"), 1);
		// Paging defaults to page 1 with 20 rows when the grid sends no value or a non-numeric
		// one.
		int rows = NumberUtils.toInt(SpringmvcUtils.getParameter("rows"), 20);
		String name = SpringmvcUtils.getParameter("name");
		String navControlType = SpringmvcUtils.getParameter("navControlType");
		String navControlGroupId = SpringmvcUtils.getParameter("navControlGroupId");

		// 拼查询条件
		Map<String, Object> filterMap = Maps.newHashMap();
		
		if (StringUtils.isNotEmpty(name)) {
			filterMap.put("navControl.name", name);
		}
		
		if (StringUtils.isNotEmpty(navControlType)) {
			filterMap.put("navControl.navControlType", navControlType);
		}
		
		// A group id of "-1" means "all groups", so no group filter is added.
		if (StringUtils.isNotEmpty(navControlGroupId) && !navControlGroupId.equals("-1")) {
			filterMap.put("navControlGroup.id", navControlGroupId);
		}

		// 排序
		String sort = SpringmvcUtils.getParameter("sort");
		String order = SpringmvcUtils.getParameter("order");
		Map<String, String> sortMap = null;
		// Sorting is applied only when both the column and the direction arrive; one without the
		// other is ignored.
		if (StringUtils.isNotEmpty(sort) && StringUtils.isNotEmpty(order)) {
			sortMap = Maps.newHashMap();
			sortMap.put(sort, order);
		}

		// 查询列表数据
		PageRequest pageReq = new PageRequest(page, rows, 0);
		Page<NavControl> pageResult = navControlService
				.findPageByCondition(pageReq, filterMap, sortMap);
		DataStore<NavControlDTO> ds = null;
		// A null page from the service yields an empty DataStore instead of a null response body.
		if (pageResult != null) {
			List<NavControl> list = pageResult.getResult();
			List<NavControlDTO> dtos = Lists.newArrayList();
			for(NavControl entity:list) {
				// Entities are converted to DTOs so the grid gets the DTO's flattened fields
				// rather than the entity graph.
				dtos.add(new NavControlDTO().transfer(entity));
			}
			ds = new DataStore<NavControlDTO>(pageResult.getTotalRecords(), dtos);
		} else {
			ds = new DataStore<NavControlDTO>();
		}

		return ds;
	}

	/**
	 * 增加页面
	 */
	@RequestMapping("add")
	public String addForm(Model model) {
		OperateInfo operateInfo = new OperateInfo(Operate.ADD.getKey(),
				LIST_ADD_TITLE, ADD_PAGE_URL);
		OperateCallbackInfo operateCallbackInfo = new OperateCallbackInfo(
				LIST_TITLE, REQUEST_LIST_URL, null);
		operateInfo.setOperateCallbackInfo(operateCallbackInfo);

		/** 将操作信息传递给视图 */
		JsonMapper newMapper = new JsonMapper();
		String json = newMapper.toJson(operateInfo);
		model.addAttribute("operateInfo", operateInfo);
		model.addAttribute("operateInfoJson", json);

		/** 模型数据放入上下文 */
		String navControlType = SpringmvcUtils.getParameter("navControlType");
		String navControlGroupId = SpringmvcUtils.getParameter("navControlGroupId");
		// A type or group chosen in the list is passed on so the add form can preselect it.
		if (StringUtils.isNotBlank(navControlType)) {
			model.addAttribute("navControlType",navControlType);
		}
		
		if (StringUtils.isNotBlank(navControlGroupId)) {
			model.addAttribute("navControlGroupId",navControlGroupId);
		}
		Map<String, Object> data = model.asMap();
		ForeContext.setData(data);

		/** 返回增加页面 */
		return ADD_PAGE_URL;
	}

	/**
	 * 保存新增的方法
	 */
	@RequestMapping(value = "save", method = RequestMethod.POST)
	@ResponseBody
	public OperateInfo save(NavControl navControl,RedirectAttributes redirectAttributes) {
		OperateInfo oi = new OperateInfo();
		boolean operateSuccess = true;
		String navControlGroupId = SpringmvcUtils.getParameter("navControlGroupId");
		try {
			if (StringUtils.isNotBlank(navControlGroupId)) {
				// The group is resolved from its id here because the bound NavControl only
				// receives flat request fields; with a blank id the group is left as bound.
				NavControlGroup navControlGroup = navControlGroupService.getById(navControlGroupId);
				navControl.setNavControlGroup(navControlGroup);
			}
			navControlService.save(navControl);
			oi.setOperateMessage("添加成功");
		} catch (Exception e) {
			// Any exception from lookup or save is reported as a failed OperateInfo instead of
			// propagating, so the client always gets a JSON result.
			operateSuccess = false;
			oi.setOperateMessage("添加失败");
		}

		oi.setOperateSuccess(operateSuccess);

		return oi;
	}

	/**
	 * 修改页面
	 */
	@RequestMapping("update/{id}")
	public String updatedForm(@PathVariable("id") String id, Model model) {
		OperateInfo operateInfo = new OperateInfo(Operate.ADD.getKey(),
				LIST_UPDATE_TITLE, UPDATE_PAGE_URL);
		OperateCallbackInfo operateCallbackInfo = new OperateCallbackInfo(
				LIST_TITLE, REQUEST_LIST_URL, null);
		operateInfo.setOperateCallbackInfo(operateCallbackInfo);

		/** 将操作信息传递给视图 */
		JsonMapper newMapper = new JsonMapper();
		String json = newMapper.toJson(operateInfo);
		model.addAttribute("operateInfo", operateInfo);
		model.addAttribute("operateInfoJson", json);

		// Loads the record being edited so the form is prefilled; the same entity is also placed
		// in the model by get() when an id parameter is sent.
		NavControl entity = navControlService.getById(id);
		model.addAttribute("navControl", entity);

		/** 模型数据放入上下文 */
		Map<String, Object> data = model.asMap();
		ForeContext.setData(data);

		/** 返回修改页面 */
		return UPDATE_PAGE_URL;
	}

	/**
	 * 保存修改的方法
	 */
	@RequestMapping(value = "update", method = RequestMethod.POST)
	@ResponseBody
	public OperateInfo updateSave(@ModelAttribute("navControl")NavControl navControl,
			RedirectAttributes redirectAttributes) {
		OperateInfo oi = new OperateInfo();
		boolean operateSuccess = true;
		String navControlGroupId = SpringmvcUtils.getParameter("navControlGroupId");
		try {
			if (StringUtils.isNotBlank(navControlGroupId)) {
				NavControlGroup navControlGroup = navControlGroupService.getById(navControlGroupId);
				navControl.setNavControlGroup(navControlGroup);
			}
			// Because of @ModelAttribute("navControl") and get(), when the form posts an id the
			// submitted fields are bound onto the stored entity, so fields absent from the form
			// keep their stored values.
			navControlService.update(navControl);
			oi.setOperateMessage("更新成功");
		} catch (Exception e) {
			operateSuccess = false;
			oi.setOperateMessage("更新失败");
		}

		oi.setOperateSuccess(operateSuccess);

		return oi;
	}

	/**
	 * 查看页面
	 */
	@RequestMapping("view/{id}")
	public String viewForm(@PathVariable("id") String id, Model model) {
		OperateInfo operateInfo = new OperateInfo(Operate.VIEW.getKey(),
				LIST_VIEW_TITLE, VIEW_PAGE_URL);
		OperateCallbackInfo operateCallbackInfo = new OperateCallbackInfo(
				LIST_TITLE, REQUEST_LIST_URL, null);
		operateInfo.setOperateCallbackInfo(operateCallbackInfo);

		/** 将操作信息传递给视图 */
		JsonMapper newMapper = new JsonMapper();
		String json = newMapper.toJson(operateInfo);
		model.addAttribute("operateInfo", operateInfo);
		model.addAttribute("operateInfoJson", json);

		NavControl entity = navControlService.getById(id);

		model.addAttribute("navControl", entity);

		/** 模型数据放入上下文 */
		Map<String, Object> data = model.asMap();
		ForeContext.setData(data);

		/** 返回查看页面 */
		return VIEW_PAGE_URL;
	}

	/**
	 * 删除方法
	 */
	@RequestMapping(value = "deletes")
	@ResponseBody
	public OperateInfo deletes(@RequestParam("ids") String id,
			RedirectAttributes redirectAttributes) {
		OperateInfo oi = new OperateInfo();
		boolean operateSuccess = true;

		// The ids parameter is a comma-separated list, e.g. "3,7" deletes 3 then 7.
		String[] ids = id.split(",");

		try {
			// Deletion stops at the first exception; ids before it have already been passed to
			// delete, yet the whole call reports failure.
			for(String s:ids) {
				navControlService.delete(s);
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
	public Map<String, String> ajaxAutocomplete(@RequestParam("q") String q,
			@RequestParam("limit") String limit) {

		int page = 1;
		// limit must be an integer: it is parsed eagerly as the fallback even when a numeric rows
		// parameter is present, and a non-numeric limit throws.
		int rows = NumberUtils.toInt(SpringmvcUtils.getParameter("rows"),
				Integer.valueOf(limit));

		Map<String, Object> filterMap = Maps.newHashMap();
		// The trimmed query text is the only filter and only the first page is read, so at most
		// rows matches are returned.
		filterMap.put("navControl.name", StringUtils.trim(q));

		PageRequest pageReq = new PageRequest(page, rows, 0);
		Page<NavControl> pageResult = navControlService.findPageByCondition(pageReq, filterMap, null);
		List<NavControl> list = pageResult.getResult();

		StringBuffer json = new StringBuffer();

		// Builds a single-quoted pseudo-JSON array string returned inside the "value" entry of the
		// map; names are escaped for the single-quoted literal.
		json.append("[");
		for (NavControl entity : list) {
			json.append("{");
			json.append("'id':").append("'").append(entity.getId()).append("',");
			json.append("'label':").append("'").append(StringUtil.escapeSingleQuoted(entity.getName())).append("',");
			json.append("'value':").append("'").append(StringUtil.escapeSingleQuoted(entity.getName())).append("'");
			json.append("},");
		}

		// Each object ends in a comma, so the last one is dropped; with no matches the buffer is
		// just "[" and the result becomes "[]", with two matches it ends "...'},{...'}]".
		if (json.charAt(json.length() - 1) == ',') {
			json.deleteCharAt(json.length() - 1);
		}

		json.append("]");

		Map<String, String> map = Maps.newHashMap();
		// The array is returned as a string under "value", so the client must parse it again after
		// reading the map.
		map.put("value", json.toString());

		return map;
	}

	/**
	 * Spring calls this before every request mapping in this controller, so any request carrying
	 * an id parameter triggers a service lookup.
	 */
	@ModelAttribute
	public void get(
			@RequestParam(value = "id", required = false) String id,
			Model model) {
		// 查询参数
		if (StringUtils.isNotEmpty(id)) {
			/** 加上编辑的数据 */
			model.addAttribute("navControl", navControlService.getById(id));
		}
	}

	@InitBinder
	public void initBinder(WebDataBinder binder) {
		DateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		// Lenient parsing lets out-of-range parts roll over, e.g. month 13 becomes January of the
		// following year.
		dateFormat.setLenient(true);
		// The true flag makes an empty date field bind as null instead of failing conversion.
		binder.registerCustomEditor(Date.class, new CustomDateEditor(
				dateFormat, true));
	}
	/**
	 * 加载全部导航控件（id、名称）
	 */
	@RequestMapping(value="loadAll")
	public ModelAndView loadAll(HttpServletRequest request,	HttpServletResponse response) throws IOException {
		// The JSON is written straight to the response and null is returned, so no view is
		// rendered afterwards.
		response.setContentType("application/json;charset=UTF-8");
		
		PrintWriter out = null;
		try {
			out = response.getWriter();
			
			List<NavControl> navControls = navControlService.findAll();
			
			StringBuilder json = new StringBuilder();
			json.append("[");
			if (navControls != null && navControls.size() != 0) {
				for (NavControl navControl : navControls) {
					json.append("{");
					json.append("\"id\":").append("\"").append(navControl.getId()).append("\",");
					// Only the name is escaped for JSON; the id is written as is, and the "text"
					// key is the label field the consuming selector reads.
					json.append("\"text\":").append("\"").append(StringUtil.escapeJson(navControl.getName())).append("\"");
					json.append("},");
				}
			}
			// Any comma means at least one object was written, and the last character is then that
			// object's trailing comma.
			if (json.lastIndexOf(",") != -1)
				json.deleteCharAt(json.length() - 1);
			json.append("]");
			out.write(json.toString());
			out.flush();
		} catch (Exception e) {
			logger.error(e.getMessage(), e);
			// On failure the error is logged and the status set to 500; any text already written
			// stays in the response body.
			response.setStatus(HttpServletResponse.SC_INTERNAL_SERVER_ERROR);
		} finally {
			if (out != null)
				out.close();
		}
		return null;
	}
	
	/**
	 * 加载导航控件树
	 */
	@RequestMapping(value = "loadTree", method = RequestMethod.POST)
	public ModelAndView loadTree(HttpServletRequest request, HttpServletResponse response) throws IOException {
		response.setContentType("application/json;charset=UTF-8");
		
		PrintWriter out = null;
		
		try {
			out = response.getWriter();
			
			NavControlGroupTree navControlGroupTree = NavControlGroupTree.getInstance();
			// The shared tree instance is rebuilt on each call so newly saved controls and groups
			// appear without a restart.
			navControlGroupTree.reloadNavControlTree(null);
			
			// The tree service turns the rebuilt group tree into checkbox-tree JSON; the false
			// argument is passed through unchanged.
			out.write(treeService.generateJsonCheckboxTree(navControlGroupTree,false));
			
			out.flush();
		} catch (Exception e) {
			logger.error(e.getMessage(), e);
			response.setStatus(HttpServletResponse.SC_INTERNAL_SERVER_ERROR);
		} finally {
			if (out != null)
				out.close();
		}
		
		return null;
	}
}
