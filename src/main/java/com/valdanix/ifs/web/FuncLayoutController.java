/*
 * Serves the admin pages and AJAX calls for FuncLayout records under /admin/funcLayout. The form
 * handlers return view names. pageList, save, delete, ajaxAutocomplete and load answer with data.
 * All reads and writes go through IFuncLayoutService. save looks up a ControlRegister from the
 * controlRegisterId request parameter and attaches it before persisting. The paged lookups build a
 * filter map and an optional one-entry sort map, then pass both with a PageRequest to
 * findPageByCondition. Date fields bound from requests to this controller are parsed by the editor
 * registered in initBinder.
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
import com.valdanix.ifs.dataaccess.service.IControlRegisterService;
import com.valdanix.ifs.dataaccess.service.IFuncLayoutService;
import com.valdanix.ifs.dto.FuncLayoutDTO;
import com.valdanix.ifs.model.ControlRegister;
import com.valdanix.ifs.model.FuncLayout;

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

/**
 * FuncLayout控制类
 */
@Controller
@RequestMapping(value = "/admin/funcLayout")
public class FuncLayoutController {
	/**
	 * Only load writes to this logger. save and delete report failures through OperateInfo alone.
	 */
	private Logger logger = LoggerFactory.getLogger(FuncLayoutController.class);
	/**
	 * Injected by the container; it backs every read, write and paged search in this controller.
	 */
	@Resource
	private IFuncLayoutService funcLayoutService;
	/**
	 * Used only by save, to turn the controlRegisterId parameter into the entity attached to the
	 * new layout.
	 */
	@Resource
	private IControlRegisterService controlRegisterService;

	/**
	 * Opens the list page with an empty FuncLayout for the search form, and copies funcDefId from
	 * the request into the model unchanged.
	 */
	@RequestMapping(value = "query")
	public String queryForm(Model model) {
		String funcDefId = SpringmvcUtils.getParameter("funcDefId");
		model.addAttribute("funcLayout", new FuncLayout());
		model.addAttribute("funcDefId", funcDefId);
		return "admin/funcLayout/funcLayoutList";
	}

	/**
	 * 获取分页数据
	 * 
	 * @param request
	 * @param response
	 * @return
	 */
	@RequestMapping(value = { "pageList", "" })
	@ResponseBody
	public DataStore<FuncLayoutDTO> pageList(HttpServletRequest request, HttpServletResponse response) {
		// Missing or non-numeric page and rows fall back to 1 and 20. NumberUtils.toInt does not
		// reject zero or negative numbers, so those are passed on as given.
		int page = NumberUtils.toInt(SpringmvcUtils.getParameter("page"), 1);
		int rows = NumberUtils.toInt(SpringmvcUtils.getParameter("rows"), 20);
		String name = SpringmvcUtils.getParameter("name");
		String funcDefId = SpringmvcUtils.getParameter("funcDefId");
		Map<String, Object> filterMap = Maps.newHashMap();
		// A filter key is added only for a non-empty value, so a blank name or funcDefId leaves
		// its key out of the map entirely.
		if (StringUtils.isNotEmpty(name))
			filterMap.put("funcLayout.name", name);
		if (StringUtils.isNotEmpty(funcDefId)) {
			filterMap.put("funcDef.id", funcDefId);
		}
		String sort = SpringmvcUtils.getParameter("sort");
		String order = SpringmvcUtils.getParameter("order");
		Map<String, String> sortMap = null;
		// Sorting needs both parameters. For example, sort=name&order=desc gives {name=desc}. If
		// either one is missing, sortMap stays null and findPageByCondition gets null.
		if (StringUtils.isNotEmpty(sort) && StringUtils.isNotEmpty(order)) {
			sortMap = Maps.newHashMap();
			sortMap.put(sort, order);
		}
		PageRequest pageReq = new PageRequest(page, rows, 0);
		Page<FuncLayout> pageResult = funcLayoutService.findPageByCondition(pageReq, filterMap, sortMap);
		// A null page from the service gives an empty DataStore rather than a null body. Otherwise
		// each entity is converted with FuncLayoutDTO.transfer and paired with getTotalRecords.
		DataStore<FuncLayoutDTO> ds = null;
		if (pageResult != null) {
			List<FuncLayout> list = pageResult.getResult();
			List<FuncLayoutDTO> dtos = Lists.newArrayList();
			for (FuncLayout funcLayout : list) {
				dtos.add(new FuncLayoutDTO().transfer(funcLayout));
			}
			ds = new DataStore<>(pageResult.getTotalRecords(), dtos);
		} else {
			ds = new DataStore<>();
		}
		return ds;
	}

	/**
	 * 添加记录
	 * 
	 * @param model
	 * @return
	 */
	@RequestMapping(value = "add")
	public String addForm(Model model) {
		// Gives the add form a fresh, empty FuncLayout to bind against.
		model.addAttribute("funcLayout", new FuncLayout());
		return "admin/funcLayout/funcLayoutAddForm";
	}

	/**
	 * 执行保存操作
	 * 
	 * @param redirectAttributes
	 * @return
	 */
	@RequestMapping(value = "save", method = RequestMethod.POST)
	@ResponseBody
	public OperateInfo save(FuncLayout funcLayout, RedirectAttributes redirectAttributes) {
		// The flag starts true and flips only in the catch. Any exception from the ControlRegister
		// lookup or from the save gives the message 添加失败, and that exception is not logged.
		OperateInfo oi = new OperateInfo();
		boolean operateSuccess = true;
		String controlRegisterId = SpringmvcUtils.getParameter("controlRegisterId");
		try {
			ControlRegister controlRegister = controlRegisterService.getById(controlRegisterId);
			funcLayout.setControlRegister(controlRegister);
			funcLayoutService.save(funcLayout);
			oi.setOperateMessage("添加成功");
		} catch (Exception e) {
			operateSuccess = false;
			oi.setOperateMessage("添加失败");
		}
		oi.setOperateSuccess(operateSuccess);
		return oi;
	}

	/**
	 * 更新记录
	 * 
	 * @param model
	 * @return
	 */
	@RequestMapping(value = "update/{id}")
	public String updateForm(@PathVariable("id") String id, Model model) {
		// updateForm and viewForm both put the entity for the path id under the model name
		// funcLayout. They differ only in the view they return.
		model.addAttribute("funcLayout", funcLayoutService.getById(id));
		return "admin/funcLayout/funcLayoutUpdateForm";
	}
	
	/**
	 * 视图记录信息
	 * @param id
	 * @param model
	 * @return
	 */
	@RequestMapping(value = "view/{id}")
	public String viewForm(@PathVariable("id") String id, Model model) {
		model.addAttribute("funcLayout", funcLayoutService.getById(id));
		return "admin/funcLayout/funcLayoutViewForm";
	}

	/**
	 * 删除记录操作
	 * 
	 * @param redirectAttributes
	 * @return
	 */
	@RequestMapping(value = "delete/{id}")
	@ResponseBody
	public OperateInfo delete(@PathVariable("id") String id, RedirectAttributes redirectAttributes) {
		// Uses the same OperateInfo pattern as save: any exception from delete sets the failure
		// flag and message, and nothing is logged.
		OperateInfo oi = new OperateInfo();
		boolean operateSuccess = true;
		try {
			funcLayoutService.delete(id);
			oi.setOperateMessage("删除成功");
		} catch (Exception e) {
			operateSuccess = false;
			oi.setOperateMessage("删除失败");
		}
		oi.setOperateSuccess(operateSuccess);
		return oi;
	}

	/**
	 * 异步自动列出名称选项
	 * 
	 * @param q
	 * @return JSON
	 */
	@RequestMapping(value = "ajaxAutocomplete", method = RequestMethod.POST)
	@ResponseBody
	public Map<String, String> ajaxAutocomplete(@RequestParam("q") String q, @RequestParam("limit") String limit) {
		// Results always come from the first page. rows takes the rows parameter when it is
		// numeric, otherwise limit: limit=10 with no rows gives 10, while rows=5 gives 5.
		// Integer.valueOf(limit) is evaluated as the fallback argument, so a non-numeric limit
		// throws even when rows is valid.
		int page = 1;
		int rows = NumberUtils.toInt(SpringmvcUtils.getParameter("rows"), Integer.valueOf(limit));
		Map<String, Object> filterMap = Maps.newHashMap();
		// The trimmed query text filters on funcLayout.name, as pageList does.
		filterMap.put("funcLayout.name", StringUtils.trim(q));
		PageRequest pageReq = new PageRequest(page, rows, 0);
		Page<FuncLayout> pageResult = funcLayoutService.findPageByCondition(pageReq, filterMap, null);
		List<FuncLayout> list = pageResult.getResult();
		StringBuffer json = new StringBuffer();
		json.append("[");
		for (FuncLayout entity : list) {
			json.append("{");
			// Names are escaped and inserted between single quotes, so the text is single-quoted
			// object notation.
			json.append("'id':").append("'").append(entity.getId()).append("',");
			json.append("'label':").append("'").append(StringUtil.escapeSingleQuoted(entity.getName())).append("',");
			json.append("'value':").append("'").append(StringUtil.escapeSingleQuoted(entity.getName())).append("'");
			json.append("},");
		}
		// Every object is written with a trailing comma, so the last comma is removed here: two
		// matches end as "{...},{...}]". With no matches the last character is '[', nothing is
		// removed, and the text becomes "[]".
		if (json.charAt(json.length() - 1) == ',') {
			json.deleteCharAt(json.length() - 1);
		}
		json.append("]");
		// The array text is returned as one string under the single key value, not as a structure.
		Map<String, String> map = Maps.newHashMap();
		map.put("value", json.toString());
		return map;
	}

	/**
	 * ajax方式加载FuncLayout对象
	 * 
	 * @param request
	 * @param response
	 * @return
	 * @throws IOException
	 */
	@RequestMapping(value = "load/{id}", method = RequestMethod.POST)
	public ModelAndView load(@PathVariable("id") String id, HttpServletRequest request, HttpServletResponse response) throws IOException {
		// The body is written directly to the servlet writer. Returning a null ModelAndView tells
		// Spring MVC the response is already handled, so no view is resolved.
		response.setContentType("text/plain;charset=UTF-8");
		PrintWriter out = null;
		try {
			out = response.getWriter();
			FuncLayout funcLayout = funcLayoutService.getById(id);
			out.write(funcLayout.toJson());
			out.flush();
		} catch (Exception e) {
			// If getById returns null, toJson throws and ends up here. Only the message is logged,
			// and the response status is left as it was.
			logger.error(e.getMessage());
			return null;
		} finally {
			// The finally block closes the writer on success and on failure. out is still null
			// only when getWriter itself failed.
			if (out != null) {
				out.close();
			}
		}
		return null;
	}

	/**
	 * 初始化对日期类数据绑定语义处理
	 */
	@InitBinder
	public void initBinder(WebDataBinder binder) {
		// Date fields are parsed as yyyy-MM-dd HH:mm:ss. Lenient parsing lets out-of-range parts
		// roll over, so month 13 becomes January of the next year. The true allowEmpty flag binds
		// an empty string to null. Each call makes its own SimpleDateFormat, so no formatter
		// instance is shared between requests.
		DateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		dateFormat.setLenient(true);
		binder.registerCustomEditor(Date.class, new CustomDateEditor(dateFormat, true));
	}

}
