/*
 * Spring MVC controller for the NodeSystem admin screens under /admin/nodeSystem: a list page, a
 * paged grid feed, add, edit, view, batch delete and an autocomplete lookup. Page handlers build
 * an OperateInfo (operation key, title, page view) whose callback points back to the list request,
 * put it and its JSON form in the model, hand the model map to ForeContext and return a view name.
 * AJAX handlers call INodeSystemService and return an OperateInfo success flag and message, a
 * DataStore page or a map. Spring runs the @ModelAttribute method before every handler, so an "id"
 * request parameter preloads the stored entity.
 */
package com.valdanix.ifs.web;

import com.google.common.collect.Lists;
import com.google.common.collect.Maps;
import com.valdanix.framework.bean.DataStore;
import com.valdanix.framework.bean.Operate;
import com.valdanix.framework.bean.OperateCallbackInfo;
import com.valdanix.framework.bean.OperateInfo;
import com.valdanix.framework.core.orm.Page;
import com.valdanix.framework.core.orm.PageRequest;
import com.valdanix.framework.core.support.ForeContext;
import com.valdanix.framework.core.utils.mapper.JsonMapper;
import com.valdanix.framework.core.utils.web.springmvc.SpringmvcUtils;
import com.valdanix.framework.util.StringUtil;
import com.valdanix.ifs.dataaccess.service.INodeSystemService;
import com.valdanix.ifs.dto.NodeSystemDTO;
import com.valdanix.ifs.model.NodeSystem;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.annotation.Resource;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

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
import org.springframework.web.servlet.mvc.support.RedirectAttributes;

@Controller()
@RequestMapping(value = "/admin/nodeSystem")
public class NodeSystemController {
	/**
	 * Only updateSave writes to this logger; the other write handlers report failure without
	 * logging.
	 */
	private Logger logger = LoggerFactory.getLogger(NodeSystemController.class);
	/**
	 * LIST_TITLE is also the callback title passed to OperateCallbackInfo, so every operation page
	 * can name the list it returns to.
	 */
	private final String LIST_TITLE = "系统管理列表";
	private final String LIST_ADD_TITLE = "添加系统管理";
	private final String LIST_UPDATE_TITLE = "修改系统管理";
	private final String LIST_VIEW_TITLE = "查看系统管理";

	/**
	 * Callback target given to every OperateCallbackInfo, so after an operation the client can
	 * return to queryForm.
	 */
	private final String REQUEST_LIST_URL = "admin/nodeSystem/query"; // 要求请求列表的url

	/**
	 * View names returned by the page handlers; ADD_PAGE_URL, UPDATE_PAGE_URL and VIEW_PAGE_URL
	 * are also stored in OperateInfo.
	 */
	private final String QUERY_LIST_URL = "admin/nodeSystem/nodeSystemList";// 跳转查询列表url
	private final String ADD_PAGE_URL = "admin/nodeSystem/nodeSystemAddForm";// 跳转添加页面的url
	private final String UPDATE_PAGE_URL = "admin/nodeSystem/nodeSystemUpdateForm";// 跳转修改页面的url
	private final String VIEW_PAGE_URL = "admin/nodeSystem/nodeSystemViewForm";// 跳转查看页面的url

	@Resource
	private INodeSystemService nodeSystemService;

	@RequestMapping(value = "query")
	public String queryForm(Model model) {
		Map<String, Object> data = model.asMap();
		// The whole model map is passed to ForeContext, so any attribute added before this call is
		// visible to it.
		ForeContext.setData(data);
		return QUERY_LIST_URL;
	}

	@RequestMapping(value = "pageList")
	@ResponseBody
	public DataStore<NodeSystemDTO> pageList(HttpServletRequest request, HttpServletResponse response) {
		// Missing or non-numeric values fall back to the defaults, so page=abc gives page 1 and an
		// absent rows gives 20.
		int page = NumberUtils.toInt(SpringmvcUtils.getParameter("page"), 1); // pageNo从1开始
		int rows = NumberUtils.toInt(SpringmvcUtils.getParameter("rows"), 20);

		String name = SpringmvcUtils.getParameter("name");
		
		Map<String, Object> filterMap = Maps.newHashMap();
		// The key is always present, and its value is null when no name parameter was sent.
		filterMap.put("nodeSystem.name", name);


		String sort = SpringmvcUtils.getParameter("sort");
		String order = SpringmvcUtils.getParameter("order");
		Map<String, String> sortMap = Maps.newHashMap();
		// Sorting is taken from the request only when sort is a dotted identifier path and order
		// is asc or desc in any case. For example, sort=orderIndex&order=DESC maps
		// nodeSystem.orderIndex to DESC, while sort="name desc" fails isPropertyPath and falls
		// back to orderIndex ascending.
		if (StringUtils.isNotEmpty(sort) && StringUtils.isNotEmpty(order) && isPropertyPath(sort)
				&& ("asc".equalsIgnoreCase(order) || "desc".equalsIgnoreCase(order))) {
			sortMap.put("nodeSystem." + sort, order);
		} else {
			sortMap.put("nodeSystem.orderIndex", "asc");
		}
		PageRequest pageReq = new PageRequest(page, rows, 0l);
		Page<NodeSystem> pageResult = nodeSystemService.findPageByCondition(pageReq, filterMap, sortMap);

		DataStore<NodeSystemDTO> ds = null;
		// A null page result yields an empty DataStore from the no-argument constructor rather
		// than a null response.
		if (pageResult != null) {
			List<NodeSystem> list = pageResult.getResult();
			List<NodeSystemDTO> dtos = Lists.newArrayList();
			for (NodeSystem nodeSystem : list) {
				dtos.add(new NodeSystemDTO().transfer(nodeSystem));
			}
			// The total comes from getTotalRecords rather than the size of this page, so the grid
			// can compute the page count.
			ds = new DataStore<NodeSystemDTO>(pageResult.getTotalRecords(), dtos);
		} else {
			ds = new DataStore<NodeSystemDTO>();
		}

		return ds;
	}

	@RequestMapping(value = "add")
	public String addForm(Model model) {
		OperateInfo operateInfo = new OperateInfo(Operate.ADD.getKey(), LIST_ADD_TITLE, ADD_PAGE_URL);
		// The callback has no third value, and its JSON copy below lets page scripts read the same
		// data without a second request.
		OperateCallbackInfo operateCallbackInfo = new OperateCallbackInfo(LIST_TITLE, REQUEST_LIST_URL, null);
		operateInfo.setOperateCallbackInfo(operateCallbackInfo);
		JsonMapper newMapper = new JsonMapper();
		String json = newMapper.toJson(operateInfo);
		model.addAttribute("operateInfo", operateInfo);
		model.addAttribute("operateInfoJson", json);
		
		
		Map<String, Object> data = model.asMap();
		ForeContext.setData(data);
		return ADD_PAGE_URL;
	}

	@RequestMapping(value = "save", method = { RequestMethod.POST })
	@ResponseBody
	public OperateInfo save(NodeSystem nodeSystem, RedirectAttributes redirectAttributes) {
		OperateInfo oi = new OperateInfo();
		boolean operateSuccess = true;
		try {
			// Any exception becomes the failure message with operateSuccess false, and nothing is
			// logged.
			nodeSystemService.save(nodeSystem);
			oi.setOperateMessage("添加成功");
		} catch (Exception e) {
			operateSuccess = false;
			oi.setOperateMessage("添加失败");
		}
		oi.setOperateSuccess(operateSuccess);
		return oi;
	}

	@RequestMapping(value = "update/{id}")
	public String updateForm(@PathVariable("id") String id, Model model) {
		OperateInfo operateInfo = new OperateInfo(Operate.ADD.getKey(), LIST_UPDATE_TITLE, UPDATE_PAGE_URL);
		OperateCallbackInfo operateCallbackInfo = new OperateCallbackInfo(LIST_TITLE, REQUEST_LIST_URL, null);
		operateInfo.setOperateCallbackInfo(operateCallbackInfo);
		JsonMapper newMapper = new JsonMapper();
		String json = newMapper.toJson(operateInfo);
		model.addAttribute("operateInfo", operateInfo);
		model.addAttribute("operateInfoJson", json);		
		
		// Loads the record by the path id so the form opens filled in.
		model.addAttribute("nodeSystem", nodeSystemService.getById(id));
		Map<String, Object> data = model.asMap();
				ForeContext.setData(data);
		return UPDATE_PAGE_URL;
	}

	@RequestMapping(value = "update", method = { RequestMethod.POST })
	@ResponseBody
	public OperateInfo updateSave(@ModelAttribute("nodeSystem") NodeSystem nodeSystem, RedirectAttributes redirectAttributes, HttpServletRequest request) {
		OperateInfo oi = new OperateInfo();
		boolean operateSuccess = true;
		try {
			nodeSystemService.update(nodeSystem);
			oi.setOperateMessage("更新成功");
		} catch (Exception e) {
			operateSuccess = false;
			oi.setOperateMessage("更新失败");
			// A null message logs only the exception and its stack trace.
			logger.error(null, e);
		}
		oi.setOperateSuccess(operateSuccess);
		return oi;
	}

	@RequestMapping(value = "view/{id}")
	public String viewForm(@PathVariable("id") String id, Model model) {
		OperateInfo operateInfo = new OperateInfo(Operate.VIEW.getKey(), LIST_VIEW_TITLE, VIEW_PAGE_URL);
		OperateCallbackInfo operateCallbackInfo = new OperateCallbackInfo(LIST_TITLE, REQUEST_LIST_URL, null);
		operateInfo.setOperateCallbackInfo(operateCallbackInfo);
		JsonMapper newMapper = new JsonMapper();
		String json = newMapper.toJson(operateInfo);
		model.addAttribute("operateInfo", operateInfo);
		model.addAttribute("operateInfoJson", json);
		NodeSystem entity = nodeSystemService.getById(id);
		
		model.addAttribute("nodeSystem", entity);
		
		Map<String, Object> data = model.asMap();
		ForeContext.setData(data);
		return VIEW_PAGE_URL;
	}

	@RequestMapping(value = "deletes")
	@ResponseBody
	public OperateInfo deletes(@RequestParam("ids") String id, RedirectAttributes redirectAttributes) {
		OperateInfo oi = new OperateInfo();
		boolean operateSuccess = true;
		// The ids come in a comma-separated list. An empty segment, as in "a,,b", reaches delete
		// as an empty string.
		String[] ids = id.split(",");
		try {
			// All deletes share one try, so the first failure ends the loop, reports failure and
			// leaves the later ids unattempted.
			for (String s : ids) {
				nodeSystemService.delete(s);
			}
			oi.setOperateMessage("删除成功");
		} catch (Exception e) {
			operateSuccess = false;
			oi.setOperateMessage("删除失败");
		}
		oi.setOperateSuccess(operateSuccess);
		return oi;
	}
	
	@RequestMapping(value = "ajaxAutocomplete", method = { RequestMethod.POST })
	@ResponseBody
	public Map<String,String> ajaxAutocomplete(@RequestParam(value = "q") String q, @RequestParam(value = "limit") String limit) {
		
		int page = 1;
		// Integer.valueOf(limit) runs even when rows is present, so a non-numeric limit throws.
		// With no rows parameter and limit=10, ten rows are fetched.
		int rows = NumberUtils.toInt(SpringmvcUtils.getParameter("rows"), Integer.valueOf(limit));
		
		Map<String, Object> filterMap = Maps.newHashMap();
		filterMap.put("nodeSystem.name", StringUtils.trim(q));

		PageRequest pageReq = new PageRequest(page, rows, 0l);
		// The name filter is the trimmed query, and a null sort map leaves ordering to the
		// service.
		Page<NodeSystem> pageResult = nodeSystemService.findPageByCondition(pageReq, filterMap, null);
		List<NodeSystem> list= pageResult.getResult();
		
		StringBuffer json = new StringBuffer();
		json.append("[");
		
		for (NodeSystem nodeSystem : list) {
			json.append("{");
			// Values are wrapped in single quotes and names escaped for them, so the string is a
			// JavaScript-style literal rather than strict JSON.
			json.append("'id':").append("'").append(nodeSystem.getId()).append("',");
			json.append("'label':").append("'").append(StringUtil.escapeSingleQuoted(nodeSystem.getName())).append("',");
			json.append("'value':").append("'").append(StringUtil.escapeSingleQuoted(nodeSystem.getName())).append("'");
			json.append("},");
		}
		
		// Drops the comma after the last object. With no results the last character is "[", so the
		// output is "[]".
		if (json.charAt(json.length() - 1) == ',') {
			json.deleteCharAt(json.length() - 1);
		}
		json.append("]");
		
		Map<String,String> map = new HashMap<>();
		// The array goes back as text under "value", so the client must parse the string itself.
		map.put("value", json.toString());
		return map;
	}
	

	/**
	 * Returns true only when every dot-separated segment is a Java identifier. The -1 limit keeps
	 * empty trailing segments, so "name." and "a..b" fail while "parent.name" passes.
	 */
	private static boolean isPropertyPath(String value) {
		for (String part : value.split("\\.", -1)) {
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

	@ModelAttribute
	public void get(@RequestParam(value = "id", required = false) String id, Model model) {
		// An empty or missing id loads nothing and leaves the model unchanged.
		if (StringUtils.isNotEmpty(id)) {
			model.addAttribute("nodeSystem", nodeSystemService.getById(id));
		}
	}

	@InitBinder
	public void initBinder(WebDataBinder binder) {
		// A new SimpleDateFormat is made for each binder because the class is not thread-safe.
		// Lenient parsing rolls out-of-range fields over, so month 13 becomes January of the next
		// year.
		DateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		dateFormat.setLenient(true);
		binder.registerCustomEditor(Date.class, new CustomDateEditor(dateFormat, true)); // true:允许输入空值，false:不能为空值
	}
}
