<%@ include file="/WEB-INF/views/common/head.jspf" %>
<c:set var="navTypes" value="<%= com.valdanix.ifs.model.NavControl.NavControlTypeEnum.values() %>"/>
<title>${operateInfo.title}</title>
</head>
<body data-ctx="${ctx}">
<h2>${operateInfo.title}</h2>
<form id="form" class="edit" action="${ctx}/admin/navControl/update" method="post">
	<input type="hidden" name="id" value="${fn:escapeXml(navControl.id)}">
	<input type="hidden" name="navControlGroupId" value="${fn:escapeXml(navControl.navControlGroup.id)}">
	<label><span>编码</span><input name="code" value="${fn:escapeXml(navControl.code)}" required data-check="编码已存在"></label>
	<label><span>名称</span><input name="name" value="${fn:escapeXml(navControl.name)}" required data-check="名称已存在"></label>
	<label><span>类型</span><select name="navControlType" required><c:forEach items="${navTypes}" var="t"><option value="${t.key}" ${t.key == navControl.navControlType ? 'selected' : ''}>${t.value}</option></c:forEach></select></label>
	<label><span>排序</span><input name="orderIndex" type="number" value="${fn:escapeXml(navControl.orderIndex)}"></label>
	<button>保存</button> <span class="msg"></span>
</form>
<p><a href="${ctx}/${operateInfo.operateCallbackInfo.url}">返回${operateInfo.operateCallbackInfo.title}</a></p>
<script src="${ctx}/static/ifs.js"></script>
<script>ifs.form('#form', 'admin/navControl/checkForm');</script>
</body>
</html>
