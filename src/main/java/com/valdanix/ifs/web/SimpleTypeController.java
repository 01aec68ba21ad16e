/*
 * Spring MVC controller for the admin pages of simple types under /admin/simpleType. It renders
 * the list, add, update and view pages and answers AJAX calls for paged lists, field uniqueness
 * checks, autocomplete and a checkbox tree. It also performs save, update and delete. Each page
 * handler builds an OperateInfo whose callback points back to the query list, adds it and its JSON
 * to the model, passes the model map to ForeContext and returns a view name. The write handlers
 * attach the group named by simpleTypeGroupId, call the service, and report the outcome in an
 * OperateInfo instead of throwing. The @ModelAttribute method runs before each handler and
 * preloads the entity when an id parameter is present; updateSave binds onto that entity.
 */
package com.valdanix.ifs.web;

import com.google.common.collect.Lists;
import com.google.common.collect.Maps;
import com.valdanix.framework.bean.DataStore;
import com.valdanix.framework.bean.Operate;
import com.valdanix.framework.bean.OperateCallbackInfo;
import com.valdanix.framework.bean.OperateInfo;
import com.valdanix.framework.common.tree.ITreeService;
import com.valdanix.framework.core.orm.SearchFilter;
import com.valdanix.framework.core.support.ForeContext;
import com.valdanix.framework.core.utils.mapper.JsonMapper;
import com.valdanix.framework.core.utils.web.springmvc.SpringmvcUtils;
import com.valdanix.ifs.dataaccess.service.ISimpleTypeGroupService;
import com.valdanix.ifs.dataaccess.service.ISimpleTypeService;
import com.valdanix.ifs.dataaccess.service.tree.SimpleTypeTree;
import com.valdanix.ifs.model.SimpleType;
import com.valdanix.ifs.model.SimpleTypeGroup;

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
import org.apache.commons.lang3.StringEscapeUtils;
import org.apache.commons.lang3.StringUtils;
import org.apache.commons.lang3.math.NumberUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.propertyeditors.CustomDateEditor;
import org.springframework.data.domain.Page;
import org.springframework.data.domain.PageRequest;
import org.springframework.data.domain.Pageable;
import org.springframework.data.domain.Sort;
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
@RequestMapping(value = "/admin/simpleType")
public class SimpleTypeController {

	private static Logger logger = LoggerFactory
			.getLogger(SimpleTypeController.class);

	/**
	 * Page titles passed into OperateInfo; LIST_TITLE is also the callback title that every page
	 * handler uses to return to the list.
	 */
	private final String LIST_TITLE = "简单类型列表";
	private final String LIST_ADD_TITLE = "添加简单类型";
	private final String LIST_UPDATE_TITLE = "修改简单类型";
	private final String LIST_VIEW_TITLE = "查看简单类型";

	/**
	 * REQUEST_LIST_URL is the callback target after an operation and matches queryForm's "query"
	 * mapping; the other four constants are view names returned by the page handlers.
	 */
	private final String REQUEST_LIST_URL = "admin/simpleType/query";
	private final String QUERY_LIST_URL = "admin/simpleType/simpleTypeList";
	private final String ADD_PAGE_URL = "admin/simpleType/simpleTypeAddForm";
	private final String UPDATE_PAGE_URL = "admin/simpleType/simpleTypeUpdateForm";
	private final String VIEW_PAGE_URL = "admin/simpleType/simpleTypeViewForm";

	@Resource
	private ISimpleTypeService simpleTypeService;

	@Resource
	private ISimpleTypeGroupService simpleTypeGroupService;

	@Resource
	private ITreeService treeService;

	@RequestMapping(value = { "query" })
	public String queryForm(Model model) {
		Map<String, Object> data = model.asMap();
		// The model map is handed to ForeContext before the view name is returned, the same order
		// every page handler here follows.
		ForeContext.setData(data);
		return QUERY_LIST_URL;
	}

	/**
	 * 校验字段值是否唯一
	 * 
	 * @param param
	 *            要校验的字段名(code 或 name)
	 * @return 唯一时返回 true
	 */
	@RequestMapping(value = { "checkForm/{param}" })
	@ResponseBody
	public boolean checkForm(@PathVariable(value = "param") String param) {
		// The value is read from the request parameter named by the path segment itself, so
		// checkForm/code reads parameter "code".
		String value = SpringmvcUtils.getParameter(param);
		String id = SpringmvcUtils.getParameter("id");
		// 校验数据项名不能相同
		if (StringUtils.isEmpty(value)) {
			// An empty value is reported as not unique, so a blank field never passes the check.
			return false;
		}
		// For any param other than code or name, list stays null and the method answers true.
		List<SimpleType> list = null;

		if ("code".equals(param)) {
			list = simpleTypeService.findListByFilter(
					Lists.newArrayList(new SearchFilter("simpleType.code",
							SearchFilter.Operator.EQ, value)), null);
		} else if ("name".equals(param)) {
			List<SearchFilter> searchFilters = Lists.newArrayList();
			// 查找 code数据是否存在
			String code = SpringmvcUtils.getParameter("code");
			if (StringUtils.isNotBlank(code)) {
				// When a code is supplied, name uniqueness is checked only among records with that
				// code.
				searchFilters.add(new SearchFilter("simpleType.code",
						SearchFilter.Operator.EQ, code));
			}

			// 判断数据项名是否唯一
			searchFilters.add(new SearchFilter("simpleType.name",
					SearchFilter.Operator.EQ, value));
			list = simpleTypeService.findListByFilter(searchFilters, null);
		}

		if (CollectionUtils.isEmpty(list)) {
			return true;
		} else {
			// A single match that is the record being edited still counts as unique. For example,
			// with id "7" and only record "7" found, the result is true. Two matches, or any match
			// when no id is sent, give false.
			if (StringUtils.isNotEmpty(id) && list.size() == 1
					&& list.get(0).getId().equals(id)) {
				return true;
			} else {
				return false;
			}

		}

	}

	/**
	 * 获取简单类型列表
	 * 
	 * @param request
	 * @param response
	 * @return DataStore 分页数据
	 */
	@RequestMapping(value = "pageList")
	@ResponseBody
	public DataStore<SimpleType> pageList(HttpServletRequest request,
			HttpServletResponse response) {
		// 查询条件
		List<SearchFilter> searchFilter = SearchFilter
				.buildFromHttpRequest(request);
		// 查询
		Sort defSort = new Sort(Sort.Direction.ASC, "createTime");
		// The ascending createTime sort is passed to ForeContext as the default for the requested
		// page.
		Pageable pageable = ForeContext.getPageable(request, defSort);

		Page<SimpleType> pageResult = this.simpleTypeService
				.findPageByFilter(pageable, searchFilter);

		// 将结果信息返回
		DataStore<SimpleType> ds = null;
		// A null page result yields an empty DataStore rather than null, so the client always gets
		// a store.
		if (pageResult != null) {
			ds = new DataStore<SimpleType>(pageResult.getTotalElements(),
					pageResult.getContent());
		} else {
			ds = new DataStore<SimpleType>();
		}
		return ds;
	}

	@RequestMapping(value = { "add" })
	public String addForm(
			@RequestParam("simpleTypeGroupId") String simpleTypeGroupId,
			Model model) {

		// The callback sends the user back to the query list after the add completes.
		OperateInfo operateInfo = new OperateInfo(Operate.ADD.getKey(), LIST_ADD_TITLE,
				ADD_PAGE_URL);
		OperateCallbackInfo operateCallbackInfo = new OperateCallbackInfo(
				LIST_TITLE, REQUEST_LIST_URL, null);
		operateInfo.setOperateCallbackInfo(operateCallbackInfo);
		JsonMapper newMapper = new JsonMapper();
		String json = newMapper.toJson(operateInfo);
		model.addAttribute("operateInfo", operateInfo);
		model.addAttribute("operateInfoJson", json);
		// The group id reaches the page only when it is not blank.
		if (StringUtils.isNotBlank(simpleTypeGroupId)) {
			model.addAttribute("simpleTypeGroupId", simpleTypeGroupId);
		}

		Map<String, Object> data = model.asMap();
		ForeContext.setData(data);
		return ADD_PAGE_URL;
	}

	@RequestMapping(value = "save", method = RequestMethod.POST)
	@ResponseBody
	public OperateInfo save(SimpleType simpleType,
			RedirectAttributes redirectAttributes) {
		OperateInfo oi = new OperateInfo();
		boolean operateSuccess = true;

		String simpleTypeGroupId = SpringmvcUtils
				.getParameter("simpleTypeGroupId");

		// Any exception from the lookup or the service becomes a failure message and is logged,
		// not rethrown.
		try {
			// Any group bound from the form is discarded first, so only a group found by the
			// service is kept; an unknown group id saves the type without a group.
			simpleType.setSimpleTypeGroup(null);
			if (StringUtils.isNotEmpty(simpleTypeGroupId)) {
				SimpleTypeGroup simpleTypeGroup = simpleTypeGroupService
						.findOne(simpleTypeGroupId);
				if (simpleTypeGroup != null) {
					simpleType.setSimpleTypeGroup(simpleTypeGroup);
				}
			}
			simpleTypeService.addSimpleType(simpleType);
			oi.setOperateMessage("添加成功");
		} catch (Exception e) {
			operateSuccess = false;
			oi.setOperateMessage("添加失败");
			logger.error("save", e);
		}

		oi.setOperateSuccess(operateSuccess);
		return oi;
	}

	@RequestMapping(value = { "update/{id}" })
	public String updatedForm(@PathVariable(value = "id") String id, Model model) {
		// Builds the same OperateInfo and list callback as addForm, but with the update title and
		// page.
		OperateInfo operateInfo = new OperateInfo(Operate.ADD.getKey(), LIST_UPDATE_TITLE,
				UPDATE_PAGE_URL);
		OperateCallbackInfo operateCallbackInfo = new OperateCallbackInfo(
				LIST_TITLE, REQUEST_LIST_URL, null);
		operateInfo.setOperateCallbackInfo(operateCallbackInfo);
		JsonMapper newMapper = new JsonMapper();
		String json = newMapper.toJson(operateInfo);
		model.addAttribute("operateInfo", operateInfo);
		model.addAttribute("operateInfoJson", json);
		// The entity is loaded by the path id for the form.
		model.addAttribute("simpleType", simpleTypeService.findOne(id));

		Map<String, Object> data = model.asMap();
		ForeContext.setData(data);
		return UPDATE_PAGE_URL;
	}

	/**
	 * Binds onto the "simpleType" entity preloaded by get() when an id parameter is sent, so
	 * fields absent from the form keep their stored values.
	 */
	@RequestMapping(value = "update", method = RequestMethod.POST)
	@ResponseBody
	public OperateInfo updateSave(
			@ModelAttribute("simpleType") SimpleType simpleType,
			RedirectAttributes redirectAttributes) {

		OperateInfo oi = new OperateInfo();
		boolean operateSuccess = true;

		String simpleTypeGroupId = SpringmvcUtils
				.getParameter("simpleTypeGroupId");
		try {
			// Same group handling as save: clear first, then attach only a group the service
			// finds.
			simpleType.setSimpleTypeGroup(null);
			if (StringUtils.isNotEmpty(simpleTypeGroupId)) {
				SimpleTypeGroup simpleTypeGroup = simpleTypeGroupService
						.findOne(simpleTypeGroupId);
				if (simpleTypeGroup != null) {
					simpleType.setSimpleTypeGroup(simpleTypeGroup);
				}
			}
			simpleTypeService.updateSimpleType(simpleType);
			oi.setOperateMessage("更新成功");
		} catch (Exception e) {
			operateSuccess = false;
			oi.setOperateMessage("更新失败");
			logger.error("updateSave", e);
		}

		oi.setOperateSuccess(operateSuccess);
		return oi;
	}

	@RequestMapping(value = { "view/{id}" })
	public String viewForm(@PathVariable(value = "id") String id, Model model) {

		// Uses the VIEW operate key and the read-only view page.
		OperateInfo operateInfo = new OperateInfo(Operate.VIEW.getKey(), LIST_VIEW_TITLE,
				VIEW_PAGE_URL);
		OperateCallbackInfo operateCallbackInfo = new OperateCallbackInfo(
				LIST_TITLE, REQUEST_LIST_URL, null);
		operateInfo.setOperateCallbackInfo(operateCallbackInfo);
		JsonMapper newMapper = new JsonMapper();
		String json = newMapper.toJson(operateInfo);
		model.addAttribute("operateInfo", operateInfo);
		model.addAttribute("operateInfoJson", json);
		model.addAttribute("simpleType", simpleTypeService.findOne(id));

		Map<String, Object> data = model.asMap();
		ForeContext.setData(data);
		return VIEW_PAGE_URL;
	}

	@RequestMapping(value = "delete")
	@ResponseBody
	public OperateInfo delete(RedirectAttributes redirectAttributes) {

		OperateInfo oi = new OperateInfo();
		boolean operateSuccess = true;

		// The id comes from the request parameter rather than the path; any failure in deleteById
		// is caught and reported as a failure message.
		String id = SpringmvcUtils.getParameter("id");

		try {

			simpleTypeService.deleteById(id);
			oi.setOperateMessage("删除成功");
		} catch (Exception e) {
			operateSuccess = false;
			oi.setOperateMessage("删除失败");
			logger.error("delete", e);
		}
		oi.setOperateSuccess(operateSuccess);

		return oi;
	}

	/**
	 * 简单类型自动补全功能(组件用)
	 * 
	 * @param q
	 * @param limit
	 * @return
	 */
	@RequestMapping(value = { "ajaxAutocomplete" }, method = RequestMethod.POST)
	@ResponseBody
	public Map<String, String> ajaxAutocomplete(
			@RequestParam("q") String q,
			@RequestParam("limit") String limit) {
		// Always returns the first page of matches.
		int page = 0;
		// The row count comes from "rows" when it parses as an int, otherwise from limit. For
		// example, rows=20 and limit=10 give 20, and a missing rows gives 10. limit is parsed
		// before rows is checked, so it must be numeric.
		int rows = NumberUtils.toInt(SpringmvcUtils.getParameter("rows"),
				Integer.valueOf(limit));

		List<SearchFilter> filters = Lists.newArrayList();

		// Matches names against the trimmed query with a LIKE filter.
		filters.add(new SearchFilter("simpleType.name",
				SearchFilter.Operator.LIKE, StringUtils.trim(q)));

		Sort sort = new Sort(Sort.Direction.ASC, "simpleType.lastChangeTime");
		Pageable pageable = new PageRequest(page, rows, sort);

		Page<SimpleType> pageResult = this.simpleTypeService.findPageByFilter(
				pageable, filters);

		// Builds an array literal with single-quoted keys and values, each value escaped with
		// escapeEcmaScript.
		StringBuffer json = new StringBuffer();
		json.append("[");
		for (SimpleType simpleType : pageResult.getContent()) {
			json.append("{");
			json.append("'id':").append("'")
					.append(StringEscapeUtils.escapeEcmaScript(simpleType.getId()))
					.append("',");
			json.append("'label':").append("'")
					.append(StringEscapeUtils.escapeEcmaScript(simpleType.getName()))
					.append("',");
			json.append("'value':").append("'")
					.append(StringEscapeUtils.escapeEcmaScript(simpleType.getName()))
					.append("'");
			json.append("},");
		}
		// Drops the trailing comma after the last object. With no results the last character is
		// '[', so nothing is removed and the output is "[]".
		if (json.charAt(json.length() - 1) == ',') {
			json.deleteCharAt(json.length() - 1);
		}
		json.append("]");

		// The array text is returned as a string under the "value" key, not as a parsed list.
		Map<String, String> map = Maps.newHashMap();
		map.put("value", json.toString());
		return map;
	}

	/**
	 * 读取树json格式数据
	 * 
	 * @param request
	 * @param response
	 * @return
	 * @throws IOException
	 */
	@RequestMapping(value = { "loadTree" }, method = RequestMethod.POST)
	public ModelAndView loadTree(HttpServletRequest request,
			HttpServletResponse response) throws IOException {
		// The tree JSON is written straight to the response, and the method returns null so no
		// view is rendered.
		response.setContentType("application/json;charset=UTF-8");
		PrintWriter out = null;
		try {
			out = response.getWriter();
			SimpleTypeTree simpleTypeTree = SimpleTypeTree.getInstance();
			// The shared tree instance is reloaded on every call before the JSON is generated.
			simpleTypeTree.reloadSimpleTypeTree(null);
			out.write(treeService.generateJsonCheckboxTree(simpleTypeTree,
					false));
			out.flush();
		} catch (Exception e) {
			// The error is logged and the response is marked as a server error.
			logger.error(e.getMessage(), e);
			response.setStatus(HttpServletResponse.SC_INTERNAL_SERVER_ERROR);
		} finally {
			// The writer is closed in every case once it was obtained, including after an error.
			if (out != null) {
				out.close();
			}
		}
		return null;
	}

	// 预先载入
	@ModelAttribute
	public void get(
			@RequestParam(value = "id", required = false) String id, Model model) {
		// Preloads the entity only when an id is present; update and view requests pass the id in
		// the path, not as a parameter.
		if (StringUtils.isNotEmpty(id)) {
			model.addAttribute("simpleType", simpleTypeService.findOne(id));
		}
	}

	@InitBinder
	public void initBinder(WebDataBinder binder) {
		// A new SimpleDateFormat is built per binder because SimpleDateFormat is not thread-safe.
		DateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		// Lenient parsing rolls out-of-range fields over, so minute 61 becomes one minute past the
		// next hour.
		dateFormat.setLenient(true);
		// The true flag lets an empty date field bind as null instead of failing.
		binder.registerCustomEditor(Date.class, new CustomDateEditor(
				dateFormat, true));
	}
}
