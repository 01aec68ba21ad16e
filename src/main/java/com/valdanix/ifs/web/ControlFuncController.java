/*
 * Serves the admin list, form and AJAX endpoints for control-function records. Paged queries build
 * a filter map and a sort map from request parameters and pass them, with a PageRequest, to the
 * control-function service. Each returned entity is converted to a DTO for the grid. Save and
 * delete never throw to the client: the outcome travels back as a success flag and message in an
 * OperateInfo.
 */
package com.valdanix.ifs.web;

import com.google.common.collect.Lists;
import com.google.common.collect.Maps;
import com.valdanix.framework.bean.DataStore;
import com.valdanix.framework.bean.OperateInfo;
import com.valdanix.framework.core.orm.Page;
import com.valdanix.framework.core.orm.PageRequest;
import com.valdanix.framework.core.utils.web.springmvc.SpringmvcUtils;
import com.valdanix.framework.util.StringUtil;
import com.valdanix.ifs.dataaccess.service.IControlFuncService;
import com.valdanix.ifs.dto.ControlFuncDTO;
import com.valdanix.ifs.model.Action;
import com.valdanix.ifs.model.ControlFunc;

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

import org.apache.commons.lang3.StringUtils;
import org.apache.commons.lang3.math.NumberUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.propertyeditors.CustomDateEditor;
import org.springframework.stereotype.Controller;
import org.springframework.ui.Model;
import org.springframework.web.bind.WebDataBinder;
import org.springframework.web.bind.annotation.InitBinder;
import org.springframework.web.bind.annotation.PathVariable;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestMethod;
import org.springframework.web.bind.annotation.RequestParam;
import org.springframework.web.bind.annotation.ResponseBody;
import org.springframework.web.servlet.ModelAndView;
import org.springframework.web.servlet.mvc.support.RedirectAttributes;

@Controller
@RequestMapping(value = "/admin/controlFunc")
public class ControlFuncController {
	private Logger logger = LoggerFactory.getLogger(ControlFuncController.class);
	@Resource
	private IControlFuncService controlFuncService;
	
	@RequestMapping("query")
	public String queryForm(Model model) {
		// Passed to the list view unchanged; it is null when the request lacks the parameter.
		String controlRegisterId = SpringmvcUtils.getParameter("controlRegisterId");
		model.addAttribute("controlFunc", new ControlFunc());
		model.addAttribute("controlRegisterId", controlRegisterId);
		return "admin/controlFunc/controlFuncList";
	}
	
	@RequestMapping(value = { "pageList", "" })
	@ResponseBody
	public DataStore<ControlFuncDTO> pageList(HttpServletRequest request,
			HttpServletResponse response) {
		// Missing or non-numeric values fall back to defaults, so page=abc gives page 1 and an
		// absent rows gives 20.
		int page = NumberUtils.toInt(SpringmvcUtils.getParameter("page"), 1);
		int rows = NumberUtils.toInt(SpringmvcUtils.getParameter("rows"), 20);
		
		String name = SpringmvcUtils.getParameter("name");

		String controlRegisterId = SpringmvcUtils.getParameter("controlRegisterId");
		// 查询条件
		Map<String, Object> filterMap = Maps.newHashMap();
		// Filters are added only for non-empty values, so an empty name means no name restriction
		// rather than matching empty names.
		if (StringUtils.isNotEmpty(name)) {
			filterMap.put("controlFunc.name", name);
		}
		if (StringUtils.isNotEmpty(controlRegisterId)) {
			filterMap.put("controlRegister.id", controlRegisterId);
		}
		
		String sort = SpringmvcUtils.getParameter("sort");
		String order = SpringmvcUtils.getParameter("order");
		Map<String, String> sortMap = null;
		// The client's sort is used only when both column and direction are present; a sort
		// without an order falls back to ascending action order index.
		if (StringUtils.isNotEmpty(sort) && StringUtils.isNotEmpty(order)) {
			sortMap = Maps.newHashMap();
			sortMap.put(sort, order);
		} else {
			sortMap = Maps.newHashMap();
			sortMap.put("action.orderIndex", "ASC");
		}
		
		PageRequest pageReq = new PageRequest(page, rows, 0L);
		Page<ControlFunc> pageResult = controlFuncService.findPageByCondition(pageReq, filterMap,sortMap);
		DataStore<ControlFuncDTO> ds = null;
		// A null page result yields an empty DataStore, so the client still gets a well-formed
		// body instead of null.
		if (pageResult != null) {
			List<ControlFunc> list = pageResult.getResult();
			List<ControlFuncDTO> dtos = Lists.newArrayList();
			for (ControlFunc entity : list) {
				dtos.add(new ControlFuncDTO().transfer(entity));
			}
			ds = new DataStore<ControlFuncDTO>(pageResult.getTotalRecords(), dtos);
		} else {
			ds = new DataStore<ControlFuncDTO>();
		}
		return ds;
	}

	@RequestMapping("add")
	public String addForm(Model model) {
		model.addAttribute("controlFunc", new ControlFunc());
		return "admin/controlFunc/controlFuncAddForm";
	}

	@RequestMapping(value = "save", method = RequestMethod.POST)
	@ResponseBody
	public OperateInfo save(ControlFunc controlFunc,
			RedirectAttributes redirectAttributes) {
		OperateInfo oi = new OperateInfo();
		boolean operateSuccess = true;
		
		String actionId = SpringmvcUtils.getParameter("actionId");
		try {
			// Only the id is set on a fresh Action, so the record is linked to the action by id
			// without loading it; the update path instead fetches the full action.
			Action action = new Action();
			action.setId(actionId);
			controlFunc.setAction(action);
			controlFuncService.save(controlFunc);
			oi.setOperateMessage("添加成功");
		} catch (Exception e) {
			operateSuccess = false;
			oi.setOperateMessage("添加失败");
		}
		oi.setOperateSuccess(operateSuccess);
		return oi;
	}

	@RequestMapping("update/{id}")
	public String updateForm(@PathVariable("id") String id, Model model) {
		model.addAttribute("controlFunc", controlFuncService.getById(id));
		return "admin/controlFunc/controlFuncUpdateForm";
	}

	@RequestMapping(value = "load/{id}", method = RequestMethod.POST)
	public ModelAndView load(@PathVariable("id") String id,
			HttpServletRequest request, HttpServletResponse response)
			throws IOException {
		response.setContentType("text/plain;charset=UTF-8");
		PrintWriter out = null;
		try {
			out = response.getWriter();
			// If the lookup yields no entity, toJson throws; the catch below logs it and answers
			// with status 500.
			ControlFunc controlFunc = controlFuncService.getById(id);
			out.write(controlFunc.toJson());
			out.flush();
		} catch (Exception e) {
			logger.error(e.getMessage(), e);
			response.setStatus(HttpServletResponse.SC_INTERNAL_SERVER_ERROR);
			// Returning null tells Spring MVC the response was written directly and no view is
			// rendered.
			return null;
		} finally {
			if (out != null)
				out.close();
		}
		// Reached after a successful write; the JSON text already sent is the whole response.
		return null;
	}

	@RequestMapping("view/{id}")
	public String viewForm(@PathVariable("id") String id, Model model) {
		model.addAttribute("controlFunc", controlFuncService.getById(id));
		return "admin/controlFunc/controlFuncViewForm";
	}

	@RequestMapping(value = "delete/{id}")
	@ResponseBody
	public OperateInfo delete(@PathVariable("id") String id, RedirectAttributes redirectAttributes) {
		OperateInfo oi = new OperateInfo();
		boolean operateSuccess = true;
		
		try {
			controlFuncService.delete(id);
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
	public Map<String, String> ajaxAutocomplete(
			@RequestParam(value = "q") String q,
			@RequestParam(value = "limit") String limit) {
		int page = 1;
		// A rows request parameter overrides limit, so limit=10 with no rows gives 10 results;
		// limit must be numeric, because Integer.valueOf throws otherwise.
		int rows = NumberUtils.toInt(SpringmvcUtils.getParameter("rows"),
				Integer.valueOf(limit));
		Map<String, Object> filterMap = Maps.newHashMap();
		filterMap.put("controlFunc.name", StringUtils.trim(q));
		PageRequest pageReq = new PageRequest(page, rows, 0L);
		// A null sort map leaves ordering to the service's default.
		Page<ControlFunc> pageResult = controlFuncService.findPageByCondition(
				pageReq, filterMap,null);
		List<ControlFunc> list = pageResult.getResult();

		// Builds an array of objects with single-quoted keys and values; label and value both
		// carry the action name, escaped for single quotes, while the id is appended as is.
		StringBuffer json = new StringBuffer();
		json.append("[");
		for (ControlFunc entity : list) {
			json.append("{");
			json.append("'id':").append("'").append(entity.getId()).append("',");
			json.append("'label':").append("'").append(StringUtil.escapeSingleQuoted(entity.getAction().getName())).append("',");
			json.append("'value':").append("'").append(StringUtil.escapeSingleQuoted(entity.getAction().getName())).append("'");
			json.append("},");
		}

		// 把末尾 的","号去掉
		if (json.charAt(json.length() - 1) == ',') {
			// Removes the trailing comma after the last object; with no results the last character
			// is '[', so the output is "[]".
			json.deleteCharAt(json.length() - 1);
		}
		json.append("]");

		Map<String, String> map = Maps.newHashMap();
		// The array is returned as a string under the "value" key, not as a JSON array.
		map.put("value", json.toString());
		return map;
	}

	@InitBinder
	public void initBinder(WebDataBinder binder) {
		// Lenient parsing rolls out-of-range fields over, so a 13th month becomes the first month
		// of the next year; allowEmpty true binds a blank field to null.
		DateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		dateFormat.setLenient(true);
		binder.registerCustomEditor(Date.class, new CustomDateEditor(dateFormat,
				true));
	}

}
